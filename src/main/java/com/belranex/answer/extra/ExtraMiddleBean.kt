/*
 * Holds one item with an id, a photo URL and a description: Gson maps it from JSON by field name,
 * and Parcelable is written by hand. Fields are written as an int and then two strings, and the
 * Parcel constructor reads them in that same order. The companion object is itself named CREATOR,
 * so it serves as the static creator field Parcelable needs.
 */
package com.belranex.answer.extra

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExtraMiddleBean(
    @SerializedName("id")
    val id: Int,
    @SerializedName("photoUrl")
    val photoUrl: String,
    @SerializedName("queDesc")
    val queDesc: String
) : Parcelable {
    /**
     * Reads in write order: id, then photoUrl, then queDesc. The assertions fail if either string
     * was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!! // queDesc
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(photoUrl)
        parcel.writeString(queDesc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExtraMiddleBean> {
        override fun createFromParcel(parcel: Parcel): ExtraMiddleBean {
            return ExtraMiddleBean(parcel)
        }

        override fun newArray(size: Int): Array<ExtraMiddleBean?> {
            return arrayOfNulls(size)
        }
    }
}
