/*
 * Holds a money amount and a type string parsed from JSON by Gson, and sends them through a
 * Parcel, where the parcel constructor must read the double and then the string, in the order
 * writeToParcel writes them.
 */
package com.belranex.answer.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LuckDrawBean(
    @SerializedName("money")
    val money: Double,
    @SerializedName("type")
    val type: String
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(money)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LuckDrawBean> {
        override fun createFromParcel(parcel: Parcel): LuckDrawBean {
            return LuckDrawBean(parcel)
        }

        override fun newArray(size: Int): Array<LuckDrawBean?> {
            return arrayOfNulls(size)
        }
    }

}
