/*
 * Parcelable bundle of a web book's name, url, author, image url, optional chapter list, optional
 * shelf book and html. writeToParcel and CREATOR share one fixed layout: four strings, then a
 * chapter flag with count and items, then a shelf-book flag with its data, then html. Any change
 * on one side must be mirrored on the other, or every later field is read from the wrong position.
 */
package com.ixmefen.browser.bean

import android.os.Parcel
import android.os.Parcelable

data class CheckWebBook(
    var name: String? = null,
    val url: String? = null,
    var author: String? = null,
    var imgUrl: String? = null,
    //变为权威章节
    val chapters: ArrayList<WebBookChapter>? = null,
    //数据库中的书籍信息
    val shelfBook: ShelfBook? = null,
    val html: String? = null
) : Parcelable {
    @Suppress("DEPRECATION")
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckWebBook> {
            override fun createFromParcel(parcel: Parcel): CheckWebBook {
                val name = parcel.readString()
                val url = parcel.readString()
                val author = parcel.readString()
                val imgUrl = parcel.readString()
                var chapters: ArrayList<WebBookChapter>? = null
                // A leading int of 0 marks a null list, so null and empty stay distinct: an empty
                // list is written as 1 then size 0 and comes back as an empty list.
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    chapters = arrayListOf()
                    for (i in 0 until size) {
                        // Each chapter is read inline from the same parcel, so its CREATOR must
                        // consume exactly what its writeToParcel wrote.
                        chapters.add(WebBookChapter.CREATOR.createFromParcel(parcel))
                    }
                }
                var shelfBook: ShelfBook? = null
                if (parcel.readInt() != 0) {
                    shelfBook = ShelfBook.CREATOR.createFromParcel(parcel)
                }
                val html = parcel.readString()
                return CheckWebBook(
                    name, url, author, imgUrl, chapters, shelfBook, html
                )
            }

            override fun newArray(size: Int): Array<CheckWebBook?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(url)
        dest.writeString(author)
        dest.writeString(imgUrl)
        if (chapters == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(chapters.size)
            chapters.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (shelfBook == null)
            dest.writeInt(0)
        else{
            dest.writeInt(1)
            shelfBook.writeToParcel(dest, flags)
        }
        dest.writeString(html)
    }

}
