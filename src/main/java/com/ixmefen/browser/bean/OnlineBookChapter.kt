/*
 * Holds one online book chapter's id, name and update time plus two integer fields, and flattens
 * them into an Android Parcel. writeToParcel writes the three strings and then the two ints.
 * Creator.createFromParcel reads them back in that exact order, so changing either order breaks
 * the round trip.
 */
package com.ixmefen.browser.bean

import android.os.Parcel
import android.os.Parcelable

data class OnlineBookChapter(val chapterid:String?,val chaptername:String?,val updatetime:String?,val number:Int,val num:Int):
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(chapterid)
        dest.writeString(chaptername)
        dest.writeString(updatetime)
        dest.writeInt(number)
        dest.writeInt(num)
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<OnlineBookChapter> = Creator()
    }

    class Creator : Parcelable.Creator<OnlineBookChapter> {
        override fun createFromParcel(parcel: Parcel): OnlineBookChapter {
            val chapterid = parcel.readString()
            val chaptername = parcel.readString()
            val updatetime = parcel.readString()
            // number is read before num, matching the write order.
            val number = parcel.readInt()
            val num = parcel.readInt()
            return OnlineBookChapter(chapterid,chaptername,updatetime,number,num)
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<OnlineBookChapter?> {
            return arrayOfNulls(size)
        }
    }
}
