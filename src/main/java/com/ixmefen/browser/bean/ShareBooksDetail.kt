/*
 * Carries a list of BookInfo entries with two counts, a share key and a string map of share user
 * fields, using Gson names for the JSON keys and acting as a Parcelable. The list and the map are
 * each written as a size followed by their elements, and CREATOR reads them back in that same
 * sequence.
 */
package com.ixmefen.browser.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.HashMap

data class ShareBooksDetail(
    val list: List<BookInfo>,
    val count: Int,
    @SerializedName("bookshelf_count") val bookshelfCount: Int,
    @SerializedName("share_key") val shareKey: String,
    @SerializedName("share_user") val shareUser: HashMap<String, String>
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShareBooksDetail> {
            override fun createFromParcel(parcel: Parcel): ShareBooksDetail {
                val list = mutableListOf<BookInfo>()
                // The leading Int is the element count, and each BookInfo reads its own fields
                // through its CREATOR, so BookInfo's write and read must also match.
                repeat(parcel.readInt()) {
                    list.add(BookInfo.CREATOR.createFromParcel(parcel))
                }
                val count = parcel.readInt()
                val bookshelfCount = parcel.readInt()
                val shareKey = parcel.readString()
                val shareUser = hashMapOf<String?, String?>()
                repeat (parcel.readInt()) {
                    shareUser[parcel.readString()] = parcel.readString()
                }
                // shareKey!! throws if the parcel held a null string, and the map cast is
                // unchecked because its entries were read as nullable.
                @Suppress("UNCHECKED_CAST")
                return ShareBooksDetail(list, count, bookshelfCount, shareKey!!, shareUser as HashMap<String, String>)
            }

            override fun newArray(size: Int): Array<ShareBooksDetail?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(list.size)
        for(info in list) {
            info.writeToParcel(dest, flags)
        }

        dest.writeInt(count)
        dest.writeInt(bookshelfCount)
        dest.writeString(shareKey)
        dest.writeInt(shareUser.size)
        for((key, value) in shareUser) {
            dest.writeString(key)
            dest.writeString(value)
        }

    }
}
