/*
 * Binds the task list's footer row by reading an Int count from the group data and putting it into
 * the unlock message.
 */
package com.belranex.answer.task

import android.view.View
import android.widget.TextView
import com.calsalix.module_anwser.R

class TaskFooterViewHolder(itemView: View) : TaskBaseViewHolder(itemView){
    private val tvContent: TextView = itemView.findViewById(R.id.tv_desc)

    override fun bindData(position: Int, data: TaskGroupData) {
        super.bindData(position, data)
        val leftCount = data.itemData as Int
        tvContent.text = "答对 ${leftCount} 道题后，解锁下一个红包奖励"
    }
}
