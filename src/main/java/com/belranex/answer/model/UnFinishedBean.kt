/*
 * Carries a correct total and a list of UserTask entries parsed from JSON. It parcels them as the
 * total, then the list size, then each task written by UserTask itself, and reads them back in
 * that same order.
 */
package com.belranex.answer.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UnFinishedBean(
        @SerializedName("totalCorrect") val totalCorrect: Int,
        @SerializedName("userTaskList") val userTaskList: ArrayList<UserTask>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(totalCorrect)
        // The size tells createFromParcel how many task records follow; a size of 0 means none
        // follow.
        parcel.writeInt(userTaskList.size)
        for (userTask in userTaskList) {
            userTask.writeToParcel(parcel, flags)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UnFinishedBean> {
        override fun createFromParcel(parcel: Parcel): UnFinishedBean {
            val totalCorrect  = parcel.readInt()
            val userTaskList =  arrayListOf<UserTask>()
            val userTaskListSize = parcel.readInt()
            // Each pass reads one whole UserTask record.
            repeat(userTaskListSize){
                userTaskList.add(UserTask.createFromParcel(parcel))
            }
            return UnFinishedBean(totalCorrect,userTaskList)
        }

        override fun newArray(size: Int): Array<UnFinishedBean?> {
            return arrayOfNulls(size)
        }
    }


}
