/*
 * Carries one history entry's title, url and time plus a list of WebHistory links through an
 * Android Parcel. writeToParcel and Creator.createFromParcel must handle the fields in the same
 * order. The link count is written before the links, so the reader knows how many links follow.
 */
package com.ixmefen.browser.bean

import android.os.Parcel
import android.os.Parcelable
import com.ixmefen.browser.bean.db.entity.WebHistory

data class HomeHistoryWebs(val title:String?, val url:String?, val time:Long, val links:ArrayList<WebHistory>):
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(url)
        dest.writeLong(time)
        // The count tells createFromParcel how many links to read back. For example, 3 links write
        // the int 3 and then three parcelables.
        dest.writeInt(links.size)
        for (item in links) {
            dest.writeParcelable(item, flags)
        }
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<HomeHistoryWebs> = Creator()
    }

    class Creator : Parcelable.Creator<HomeHistoryWebs> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): HomeHistoryWebs {
            val title = parcel.readString()

            val url = parcel.readString()
            val time = parcel.readLong()
            val size = parcel.readInt()

            // entries are added as read, null ones included
            val list = ArrayList<WebHistory?>(size)
            for (i in 0 until size){
                // Passing this class's loader lets the WebHistory type be resolved while
                // unparceling.
                val subItem = parcel.readParcelable<WebHistory>(HomeHistoryWebs::class.java.classLoader)
                list.add(subItem)
            }
            return HomeHistoryWebs(title,url,time,list as ArrayList<WebHistory>)
        }

        override fun newArray(size: Int): Array<HomeHistoryWebs?> {
            return arrayOfNulls(size)
        }
    }
}
