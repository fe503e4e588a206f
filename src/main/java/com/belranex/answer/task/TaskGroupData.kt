/*
 * Pairs a task-list row type with an optional payload that the matching view holder reads.
 */
package com.belranex.answer.task

class TaskGroupData(val type: TaskGroupType, val itemData: Any? = null)
