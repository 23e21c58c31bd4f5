/*
 * Holds one search entry (two integers, a URL, a BookSource and a replaceable AiSearchResult) and
 * flattens it into an Android Parcel. The writeToParcel method and CREATOR must use the same field
 * order, and the source and result are written through their own Parcelable code.
 */
package com.ixmefen.browser.view.dialog

import android.os.Parcel
import android.os.Parcelable
import com.ixmefen.browser.bean.BookSource

data class AiSearchItem(
    val index: Int,
    val total: Int,
    val url: String,
    val source: BookSource,
    var result: AiSearchResult
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<AiSearchItem> {
                override fun createFromParcel(parcel: Parcel): AiSearchItem {
                    // Reads the fields in the order writeToParcel writes them. The !! calls throw
                    // if the parcel holds null for the URL, source or result.
                    return AiSearchItem(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readParcelable<BookSource>(AiSearchItem::class.java.classLoader)!!,
                        parcel.readParcelable<AiSearchResult>(AiSearchItem::class.java.classLoader)!!
                    )
                }

                override fun newArray(size: Int): Array<AiSearchItem?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
        dest.writeInt(total)
        dest.writeString(url)
        dest.writeParcelable(source, flags)
        dest.writeParcelable(result, flags)
    }
}
