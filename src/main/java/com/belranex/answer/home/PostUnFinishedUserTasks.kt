/*
 * Publishes the bean's user task list to mTaskData, replacing its previous value.
 */
package com.belranex.answer.home

import com.belranex.answer.model.UnFinishedBean

fun AnswerViewModel.postUnFinishedUserTasks(bean: UnFinishedBean) {
    mTaskData.value = bean.userTaskList
}
