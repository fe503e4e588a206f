/*
 * Holds a Gson-parsed outcome: a boolean result, two money amounts, a count, a level-update flag,
 * and optional strings and times. It travels through a Parcel in a fixed field order that
 * writeToParcel and the parcel constructor share. Booleans go as the ints 1 or 0, and each
 * nullable Long is preceded by an int presence flag, so both sides must keep the same layout.
 */
package com.belranex.answer.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SelectionBean(
    @SerializedName("result")
    val result: Boolean,
    @SerializedName("money")
    val money: Double,
    //extraMoney 额外收益
    @SerializedName("extraMoney")
    val extraMoney: Double,
    @SerializedName("continueTimes")
    val continueTimes: Int,
    //更新关卡
    @SerializedName("updateLevel")
    val updateLevel: Boolean,
    @SerializedName("showOnehundred")
    val showOneHundred: String?,
    @SerializedName("onehundredTime")
    val oneHundredTime: Long?,
    @SerializedName("showTwohundred")
    val showTwoHundred: String?,
    @SerializedName("twohundredTime")
    val twoHundredTime: Long?,
    @SerializedName("forceAd")
    val forceAd: String?,
    @SerializedName("forcePlaqueAd")
    val forcePlaqueAd: String?
) : Parcelable {
    /**
     * Arguments are read one after another in the exact order writeToParcel writes them, and each
     * read takes its own slot. The readLong runs only when the flag just read is 1, so a missing
     * time takes up no long slot.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (result) 1 else 0)
        parcel.writeDouble(money)
        parcel.writeDouble(extraMoney)
        parcel.writeInt(continueTimes)
        parcel.writeInt(if (updateLevel) 1 else 0)
        parcel.writeString(showOneHundred)
        // Flag 0 marks a missing time and no long follows it; flag 1 is followed by the value, so
        // a time of 1500 is written as 1 and then 1500L.
        if (oneHundredTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(oneHundredTime)
        }
        parcel.writeString(showTwoHundred)
        if (twoHundredTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(twoHundredTime)
        }
        parcel.writeString(forceAd)
        parcel.writeString(forcePlaqueAd)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectionBean> {
        override fun createFromParcel(parcel: Parcel): SelectionBean {
            return SelectionBean(parcel)
        }

        override fun newArray(size: Int): Array<SelectionBean?> {
            return arrayOfNulls(size)
        }
    }

}
