/*
 * Holds one source entry as an immutable data class and implements Parcelable by hand:
 * writeToParcel writes the eleven fields in a fixed order, and CREATOR reads them back in that
 * order straight into the constructor.
 */
package com.ixmefen.browser.bean

import android.os.Parcel
import android.os.Parcelable

data class SourceLink(val url: String? = null,
                      val title: String? = null,
                      val new_chapter: String? = null,
                      val source_name: String? = null,
                      val count: Int = 0,
                      val status: Int = 0,
                      val sort: Int = 0,
                      val week_read_time: Long = 0,
                      val dateline: Long = 0,
                      val new_time: Long = 0,
                      val last_time: Long = 0) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    /**
     * The write order must match the read order in createFromParcel; swapping two fields of the
     * same type would quietly swap their values rather than fail.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(title)
        dest.writeString(new_chapter)
        dest.writeString(source_name)
        dest.writeInt(count)
        dest.writeInt(status)
        dest.writeInt(sort)
        dest.writeLong(week_read_time)
        dest.writeLong(dateline)
        dest.writeLong(new_time)
        dest.writeLong(last_time)
    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SourceLink> = object : Parcelable.Creator<SourceLink> {
            override fun createFromParcel(parcel: Parcel): SourceLink {
                // Reads are positional: four strings, three ints, then four longs, passed to the
                // constructor in parameter order.
                return SourceLink(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readLong()
                )
            }
            // Returns a null-filled array of the requested size for the Parcelable framework to
            // fill.
            override fun newArray(size: Int): Array<SourceLink?> {
                return arrayOfNulls(size)
            }
        }
    }

}
