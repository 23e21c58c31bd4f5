/*
 * Describes a book attachment (location, name, check code and size) so it can be sent through an
 * Android Parcel. writeToParcel writes the four fields in declaration order, and CREATOR reads
 * them back in that same order.
 */
package com.ixmefen.browser.bean

import android.os.Parcel
import android.os.Parcelable

data class BookAttach(
    val a_location: String? = null,
    val a_name: String? = null,
    val a_checkCode: String? = null,
    val a_size: Long = 0,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(a_location)
        parcel.writeString(a_name)
        parcel.writeString(a_checkCode)
        parcel.writeLong(a_size)
    }

    companion object CREATOR : Parcelable.Creator<BookAttach> {
        /**
         * The reads must match the write order exactly. Reordering either side would shift every
         * field.
         */
        override fun createFromParcel(parcel: Parcel): BookAttach {
            return BookAttach(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<BookAttach?> {
            return arrayOfNulls(size)
        }
    }
}
