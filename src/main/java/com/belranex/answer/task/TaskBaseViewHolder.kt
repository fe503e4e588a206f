/*
 * Base row holder for task lists; subclasses override bindData to fill a row from TaskGroupData.
 */
package com.belranex.answer.task

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class TaskBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bindData(position: Int, data: TaskGroupData) {

    }

}
