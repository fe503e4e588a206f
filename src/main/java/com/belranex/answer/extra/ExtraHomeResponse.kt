/*
 * Holds the server response envelope with a code, a message and a content object: Gson maps the
 * JSON fields by name, and Parcelable is written by hand. writeToParcel writes code, then message,
 * then content's fields inline. The Parcel constructor reads them back in the same order, so the
 * two must change together.
 */
package com.belranex.answer.extra

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class ExtraHomeResponse(
    @SerializedName("code")
    val code: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("content")
    val content: ExtraHomeContentBean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcelableCreator<ExtraHomeContentBean>().createFromParcel(parcel)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(code)
            writeString(message)
            // Writes content's fields straight into this parcel rather than as a nested
            // Parcelable, matching the direct creator call when reading.
            content.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtraHomeResponse> =
            object : Parcelable.Creator<ExtraHomeResponse> {
                override fun createFromParcel(source: Parcel?): ExtraHomeResponse {
                    return ExtraHomeResponse(source!!)
                }

                override fun newArray(size: Int): Array<ExtraHomeResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
