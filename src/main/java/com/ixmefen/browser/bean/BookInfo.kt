/*
 * Holds extra details about a book and lets an instance be passed between Android components as a
 * Parcel. writeToParcel writes the fields in a fixed order, and CREATOR rebuilds a BookInfo by
 * reading them back in that same order, so the two lists must change together. Nullable non-string
 * fields are written after an int presence flag.
 */
package com.ixmefen.browser.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @description 书详情额外信息
 */
data class BookInfo(
    val id: Long = 0,
    val b_id: Long = 0,//书id
    val name: String? = null,//书名
    val b_name: String? = null,//书名
    var cover: String? = "",//封面
    var b_image: String? = "",
    val author: String? = "",//作者
    val desc: String? = null,//简介
    val sourceid: String? = null,//所属源id
    val state: Int = 0,//连载状态
    val novelCount: Long = 0,
    val bookshelf: Int = 0,
    val copyright_bid: Int = 0,
    val shelf_id: String? = null,//书架id
    val updateTime: Long = 0,//更新时间 毫秒
    val updateChapter: String? = null,//最新章节
    val shelve: Int? = 0,//是否在书架中
    var source: BookSource? = null,//源
    val book_type: String? = null // 1:为普通书
) : Parcelable {
    /**
     * Each write pairs by position with a read in createFromParcel; adding, removing or reordering
     * one without the other shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeLong(b_id)
        writeString(name)
        writeString(b_name)
        writeString(cover)
        writeString(b_image)
        writeString(author)
        writeString(desc)
        writeString(sourceid)
        writeInt(state)
        writeLong(novelCount)
        writeInt(bookshelf)
        writeInt(copyright_bid)
        writeString(shelf_id)
        writeLong(updateTime)
        writeString(updateChapter)
        // The flag lets the reader tell null from a real value: shelve = 1 writes ints 1 then 1,
        // while null writes only 0.
        if (shelve == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(shelve)
        }

        if (source == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // source is a var, so Kotlin cannot smart-cast it after the null check; the nested
            // object is written inline into the same Parcel.
            source!!.writeToParcel(dest, flags)
        }
        writeString(book_type)
        Unit
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookInfo> {
            // Inside this block, source names the incoming Parcel, shadowing the BookInfo property
            // of the same name.
            override fun createFromParcel(source: Parcel): BookInfo = with(source) {
                BookInfo(
                    id = readLong(),
                    b_id = readLong(),
                    name = readString(),
                    b_name = readString(),
                    cover = readString(),
                    b_image = readString(),
                    author = readString(),
                    desc = readString(),
                    sourceid = readString(),
                    state = readInt(),
                    novelCount = readLong(),
                    bookshelf = readInt(),
                    copyright_bid = readInt(),
                    shelf_id = readString(),
                    updateTime = readLong(),
                    updateChapter = readString(),
                    shelve = if (readInt() == 0) {
                        null
                    } else {
                        readInt()
                    },
                    source = if (readInt() == 0) {
                        null
                    } else {
                        // Reads the nested BookSource from the same Parcel, starting where the
                        // presence flag left off.
                        BookSource.CREATOR.createFromParcel(source)
                    },
                    book_type = readString()
                )
            }

            override fun newArray(size: Int): Array<BookInfo?> = arrayOfNulls(size)
        }
    }
}
