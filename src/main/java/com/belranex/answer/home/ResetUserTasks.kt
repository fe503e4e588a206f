/*
 * Clears tasks by publishing a new empty list to mTaskData.
 */
package com.belranex.answer.home

fun AnswerViewModel.resetUserTasks() {
    mTaskData.value = arrayListOf()
}
