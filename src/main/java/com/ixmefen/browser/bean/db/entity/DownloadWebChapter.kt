package com.ixmefen.browser.bean.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ColumnInfo

import android.os.Parcel
import android.os.Parcelable

@Entity(tableName = "download_web_chapter")
data class DownloadWebChapter(
    var url: String? = "",
    @ColumnInfo(name = "root_url") var rootUrl: String? = "",
    var title: String? = "",
    var index: Int? = 0,
    @ColumnInfo(name = "file_path") var filePath: String? = "",
    @ColumnInfo(name = "file_md5") var md5: String? = "",
    var bookId: String? = "",
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var lastRead: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added here needs a matching read at the same position in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(url)
        writeString(rootUrl)
        writeString(title)
        // A presence flag precedes the index; a missing index is written as a single 0
        val chapterIndex = index
        if (chapterIndex == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(chapterIndex)
        }
        writeString(filePath)
        writeString(md5)
        writeString(bookId)
        writeInt(id)
        writeInt(if (lastRead) 1 else 0)
    }

    class Creator : Parcelable.Creator<DownloadWebChapter> {
        /**
         * Arguments follow constructor order, which matches the write order. A flag of 0 gives a
         * null index without reading a second int, while index 5 arrives as 1 then 5.
         */
        override fun createFromParcel(parcel: Parcel): DownloadWebChapter = DownloadWebChapter(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<DownloadWebChapter?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadWebChapter> = Creator()
    }
}
