/*
 * Describes one web book chapter, observable for data binding and parcelable so it can pass
 * between Android components.
 */
package com.ixmefen.browser.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.databinding.BaseObservable

/**
 *  Web book chapter
 */
data class WebBookChapter(val name: String? = null,
                          val url: String? = null,
                          val originUrl: String? = null,
                          var chapter: Long = 0L,
                          var cached: Boolean = false,
                          var checked: Boolean = false,
                          var visible: Boolean = false, var regexChapter: Int = -1): BaseObservable(), Parcelable {

    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel; each boolean goes out as the int
     * 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(url)
        dest.writeString(originUrl)
        dest.writeLong(chapter)
        dest.writeInt(if (cached) 1 else 0)
        dest.writeInt(if (checked) 1 else 0)
        dest.writeInt(if (visible) 1 else 0)
        dest.writeInt(regexChapter)
    }

    class Creator : Parcelable.Creator<WebBookChapter> {
        override fun createFromParcel(parcel: Parcel): WebBookChapter {
            // Reads fields in write order, and any nonzero int becomes true, so a written 1 maps
            // back to true.
            return WebBookChapter(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readLong(),
                    parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0 , parcel.readInt())
        }

        override fun newArray(size: Int): Array<WebBookChapter?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's parcel framework looks up by
         * name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WebBookChapter> = Creator()
    }
}
