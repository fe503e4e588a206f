/*
 * Carries a question record parsed by Gson: its level, count, music URL, id, description and list
 * of answer items. It travels through a Parcel with its fields written and read in declaration
 * order, ending with the items list. Changing that order on only one side would shift every later
 * field.
 */
package com.belranex.answer.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QuestionBean(
    @SerializedName("questionLevel")
    val questionLevel: String,
    @SerializedName("correctCount")
    val correctCount: String,
    @SerializedName("musicUrl")
    val musicUrl: String,
    @SerializedName("questionId")
    val questionId: String,
    @SerializedName("questionDesc")
    val questionDesc: String,
    @SerializedName("items")
    val items: ArrayList<String>
) : Parcelable {

    /**
     * Numeric form of questionId; an id that is not a number or is outside the Int range, such as
     * "q7", gives 0 instead of throwing.
     */
    val questionNum: Int
        get() = questionId.toIntOrNull() ?: 0

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionLevel)
        parcel.writeString(correctCount)
        parcel.writeString(musicUrl)
        parcel.writeString(questionId)
        parcel.writeString(questionDesc)
        parcel.writeStringList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionBean> {
        override fun createFromParcel(parcel: Parcel): QuestionBean {
            return QuestionBean(parcel)
        }

        override fun newArray(size: Int): Array<QuestionBean?> {
            return arrayOfNulls(size)
        }
    }

}
