/*
 * Holds one book search result, made of nine nullable strings, an Int bookshelf value and a Double
 * ratio, and lets it pass between Android components as a Parcelable. A Parcel stores values by
 * position, so writeToParcel and CREATOR must keep the same field order.
 */
package com.ixmefen.browser.bean

import android.os.Parcel
import android.os.Parcelable

data class SearchBook(
    val id: String? = null, val sid: String? = null, val name: String? = null,
    val author: String? = null, val desc: String? = null, val cover: String? = null,
    val type: String? = null, val sourceid: String? = null, val web_url: String? = null,
    val bookshelf: Int = 0, val ratio: Double = 0.0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchBook> {
            // Reads the nine strings, then the Int, then the Double, in the order writeToParcel
            // writes them; reordering either side shifts every later value.
            override fun createFromParcel(parcel: Parcel) = SearchBook(
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readInt(), parcel.readDouble()
            )

            override fun newArray(size: Int) = arrayOfNulls<SearchBook>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(sid)
        dest.writeString(name)
        dest.writeString(author)
        dest.writeString(desc)
        dest.writeString(cover)
        dest.writeString(type)
        dest.writeString(sourceid)
        dest.writeString(web_url)
        dest.writeInt(bookshelf)
        dest.writeDouble(ratio)
    }
}
