/*
 * Holds the top-level response fields code, message and content for Gson, and is also Parcelable.
 * writeToParcel writes code, then message, then content's own data. createFromParcel reads them
 * back in that same order and passes the remainder to ExtraMiddleContentBean.
 */
package com.belranex.answer.extra

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExtraMiddleResponse(

    @SerializedName("code")
    val code: Int,

    @SerializedName("message")
    val message: String,

    @SerializedName("content")
    val content: ExtraMiddleContentBean

): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
        content.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<ExtraMiddleResponse> {
        override fun createFromParcel(parcel: Parcel): ExtraMiddleResponse {
            // A message written as null reads back as null, and the non-null assertion then
            // throws.
            return ExtraMiddleResponse(parcel.readInt(), parcel.readString()!!, ExtraMiddleContentBean.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ExtraMiddleResponse?> {
            return arrayOfNulls(size)
        }
    }


}
