/*
 * Parcelable pair of chapter url and title, written and read field by field in the same order.
 */
package com.ixmefen.browser.bean

import android.os.Parcel
import android.os.Parcelable

@Suppress("DEPRECATION")
data class ChapterPage(
    //章节链接
    val url: String,
    //章节名称
    val title: String
) : Parcelable {

    companion object {
        @JvmField val CREATOR =  object : Parcelable.Creator<ChapterPage>{
            // Reads url then title, matching writeToParcel; the !! throws on a stored null, which
            // writeToParcel never writes because both fields are non-null.
            override fun createFromParcel(parcel: Parcel) =
                ChapterPage(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<ChapterPage?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
    }

}
