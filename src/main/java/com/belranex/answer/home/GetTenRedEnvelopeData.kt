/*
 * Packs the ten wait times of a TenRedBean into a list, ordered from one to ten, and publishes it
 * through mTenRedData.
 */
package com.belranex.answer.home

import android.util.Log

import com.belranex.answer.model.TenRedBean

fun AnswerViewModel.postTenRedWaitTimes(bean: TenRedBean) {
    val list = arrayListOf<Long>()
    list.add(bean.oneWaitTime)
    list.add(bean.twoWaitTime)
    list.add(bean.threeWaitTime)
    list.add(bean.fourWaitTime)
    list.add(bean.fiveWaitTime)
    list.add(bean.sixWaitTime)
    list.add(bean.sevenWaitTime)
    list.add(bean.eightWaitTime)
    list.add(bean.nineWaitTime)
    list.add(bean.tenWaitTime)
    Log.d("AnswerViewModel::", "getTenRedEnvelope: size: ${list.size}")
    // Assigning value replaces the whole list; index 0 holds oneWaitTime and index 9 holds
    // tenWaitTime.
    mTenRedData.value = list
}
