/*
 * Describes one task by count, description, money, number and correct total under Gson keys. It
 * parcels these five fields in a fixed order that createFromParcel reads back the same way.
 */
package com.belranex.answer.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserTask(@SerializedName("taskCount") val taskCount: Int,
                    @SerializedName("taskDesc") val taskDesc: String,
                    @SerializedName("taskMoney") val taskMoney: Double,
                    @SerializedName("taskNo") val taskNo: Int,
                    @SerializedName("totalCorrect") val totalCorrect: Int) : Parcelable {

    /**
     * A Parcel stores values by position, not by name, so this order must match createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(taskCount)
        parcel.writeString(taskDesc)
        parcel.writeDouble(taskMoney)
        parcel.writeInt(taskNo)
        parcel.writeInt(totalCorrect)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserTask> {
        override fun createFromParcel(parcel: Parcel): UserTask {
            // Reads int, string, double, int, int in writeToParcel's order; the !! throws if the
            // description comes back null.
            return UserTask(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UserTask?> {
            return arrayOfNulls(size)
        }
    }

}
