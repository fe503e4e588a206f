/*
 * Wraps the list found under the JSON key "xhyList" and makes it Parcelable. writeToParcel writes
 * the element count and then each element's own parcel data; createFromParcel reads the count and
 * rebuilds that many elements in the same order, so both sides must stay in step.
 */
package com.belranex.answer.extra

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExtraMiddleContentBean(

    @SerializedName("xhyList")
    val xhyList: ArrayList<ExtraMiddleBean>

    ): Parcelable {
    companion object CREATOR : Parcelable.Creator<ExtraMiddleContentBean> {
        override fun createFromParcel(parcel: Parcel): ExtraMiddleContentBean {
            val len = parcel.readInt()
            return ExtraMiddleContentBean(ArrayList<ExtraMiddleBean>(len).apply {
                for (i in 0 until len) {
                    add(ExtraMiddleBean.createFromParcel(parcel))
                }
            })
        }

        override fun newArray(size: Int): Array<ExtraMiddleContentBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        xhyList.size.let { size ->
            parcel.writeInt(size)
            // An empty list writes just 0, and reading it back yields an empty list.
            for (i in 0 until size) {
                xhyList[i].writeToParcel(parcel, flags)
            }
        }
    }


}
