/*
 * Holds one book entry (its identifiers and URLs, an optional nested book and attachment, download
 * sizes and flags) as a data class that data binding can observe and a Parcel can carry.
 * writeToParcel writes every field in constructor order and CREATOR.createFromParcel reads them
 * back in that same order. The two methods must therefore change together, or every later field is
 * read at the wrong offset.
 */
package com.ixmefen.browser.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.BaseObservable

data class ShelfBook(
    val over: Int = 0,
    val m_classid: Int = 0,
    val display_order: Long = 0,
    val book_type: String? = null,
    var type: String? = null,
    var web_url: String? = null,
    var web_id: String? = null,
    val id: String? = null,
    var bookid: String? = null,
    var chapter_url: String? = null,
    var sourceid: String? = null,
    var from: String? = null,
    val dateline: Long = 0,
    var book: BookInfo? = null,
    var attach: BookAttach? = null,
    var isDownload: Boolean = false,
    var downloading: Boolean = false,
    var fileSize: Long = 0,
    var downloadedSize: Long = 0,
    var speed: String? = null,
    var status: Int = 3,
    var checked: Boolean = false,
    var visible: Boolean = false
) : BaseObservable(), Parcelable {

    companion object CREATOR : Parcelable.Creator<ShelfBook> {
        override fun createFromParcel(parcel: Parcel): ShelfBook {
            // Arguments are positional, so each read must match the type and position of the
            // corresponding write in writeToParcel; for example, the third value uses readLong
            // because display_order is written with writeLong.
            return ShelfBook(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                if (parcel.readInt() == 0) null else BookInfo.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else BookAttach.createFromParcel(
                    parcel
                ),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires for
         * typed arrays.
         */
        override fun newArray(size: Int): Array<ShelfBook?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(over)
        dest.writeInt(m_classid)
        dest.writeLong(display_order)
        dest.writeString(book_type)
        dest.writeString(type)
        dest.writeString(web_url)
        dest.writeString(web_id)
        dest.writeString(id)
        dest.writeString(bookid)
        dest.writeString(chapter_url)
        dest.writeString(sourceid)
        dest.writeString(from)
        dest.writeLong(dateline)
        // A leading 0/1 marks whether the nested object follows
        book?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: run {
            dest.writeInt(0)
        }
        // Uses the same presence marker as book; createFromParcel reads this int before deciding
        // whether to build a BookAttach.
        attach?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: run {
            dest.writeInt(0)
        }
        // Booleans travel as ints, and createFromParcel treats any non-zero value as true.
        dest.writeInt(if (isDownload) 1 else 0)
        dest.writeInt(if (downloading) 1 else 0)
        dest.writeLong(fileSize)
        dest.writeLong(downloadedSize)
        dest.writeString(speed)
        // Written as a plain int; an instance made by the no-argument constructor carries the
        // default value 3.
        dest.writeInt(status)
        dest.writeInt(if (checked) 1 else 0)
        dest.writeInt(if (visible) 1 else 0)
    }
    /*构造方法，此处不写也可*/
    constructor() : this(0)
}
