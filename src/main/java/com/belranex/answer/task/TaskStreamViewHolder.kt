/*
 * Holds the STREAM row. Binding defers entirely to the base holder's bindData, and tv_desc is
 * looked up once when the holder is built.
 */
package com.belranex.answer.task

import android.view.View
import android.widget.TextView
import com.calsalix.module_anwser.R

class TaskStreamViewHolder(itemView: View) : TaskBaseViewHolder(itemView) {
    private val tvContent: TextView = itemView.findViewById(R.id.tv_desc)

    override fun bindData(position: Int, data: TaskGroupData) {
        super.bindData(position, data)
    }
}
