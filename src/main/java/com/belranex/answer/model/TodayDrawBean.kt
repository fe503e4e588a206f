/*
 * Holds a money amount and a type string that Gson reads from the money and type JSON keys, and
 * can be written to and rebuilt from a Parcel.
 */
package com.belranex.answer.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TodayDrawBean(@SerializedName("money") val money: Double,
                         @SerializedName("type") val type: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(money)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TodayDrawBean> {
        override fun createFromParcel(parcel: Parcel): TodayDrawBean {
            // Reads the values back in write order, double then string; the !! throws if the
            // string comes back null.
            return TodayDrawBean(parcel.readDouble(), parcel.readString()!!)

        }

        override fun newArray(size: Int): Array<TodayDrawBean?> {
            return arrayOfNulls(size)
        }
    }

}
