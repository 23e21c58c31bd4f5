/*
 * Holds one book source record that data binding can observe and that Android can pass between
 * components as a Parcelable. writeToParcel writes every constructor field in declaration order,
 * and Creator.createFromParcel reads them back by position in that same order, so the two methods
 * must always change together. Nullable fields are preceded by an int flag, 0 for null and 1 for
 * present, and booleans travel as ints. CREATOR is the object Android looks up to rebuild
 * instances from a Parcel.
 */
package com.ixmefen.browser.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.BaseObservable
import com.google.gson.annotations.Expose

/**
 * select has no default value, so every Kotlin call that builds a BookSource must pass it
 * explicitly.
 */
data class BookSource(
        val source_name: String? = null,
        val chapter_url: String? = null,
        val new_chapter: String? = null,
        val new_chapter_url: String? = null,
        val new_time: Long = 0L,
        val sourceid: String? = null,
        var bind_id: String? = null, //书源绑定其它书源
        val title: String? = null, //标题
        val history_link: String? = null,
        val id: String? = null,
        var host: String? = null, //网站域名
        val status: Int = 0, //状态
        val sort: Int = 0, //排序参数
        val dateline: Long = 0L,
        val week_read_time: Long = 0L, //周浏览时间
        val last_time: Long = 0L, //最后一次浏览时间
        var startTestTime: Long = 0L, //测试速度开始
        val availability: Float = 0f, //可用性
        val selected: Int = 0, //是否被选中
        val more_link: Int = 0,
        val ratio: Int = 0, //可用比率
        val finally_read: Int = 0,
        val new_chapters: List<OnlineBookChapter>? = null,
        val copyright: Int = 0, //版权信息
        val public: Int = 0, //是否对外公开
        val genuine: Int = 0, //是否是官方源
        var bind: Boolean = false, //是否绑定过其它书源
        var recommendSource: Boolean = false, //是否为小说推荐列表
        var select: Boolean, //视图选中
        var checked: Boolean = false, //是否选中
        @Expose(deserialize = false, serialize = false) var testSpeedStatus: TestSpeedStatus? = null,
        var chapterTestFailed: Boolean = false, //目录标题测试是否失败
) : BaseObservable(), Parcelable {
    /**
     * Each argument is matched by position to the constructor's parameter list, so its read type
     * must match the type written in writeToParcel; reading an int where a long was written shifts
     * every later value.
     */
    class Creator : Parcelable.Creator<BookSource> {
        override fun createFromParcel(parcel: Parcel): BookSource {
            return BookSource(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else mutableListOf<OnlineBookChapter>().apply {
                        // The element count is read only after a non-zero flag, and each chapter
                        // is rebuilt by OnlineBookChapter.CREATOR, which must read exactly what
                        // its writeToParcel wrote.
                        repeat(parcel.readInt()) {
                            add(OnlineBookChapter.CREATOR.createFromParcel(parcel))
                        }
                    },
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else TestSpeedStatus.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0)
        }

        /**
         * Android calls this when it needs an array to hold BookSource values read from a Parcel.
         */
        override fun newArray(size: Int): Array<BookSource?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookSource> = BookSource.Creator()
    }

    /**
     * Returning 0 declares that no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(source_name)
        dest.writeString(chapter_url);
        dest.writeString(new_chapter);
        dest.writeString(new_chapter_url);
        dest.writeLong(new_time);
        dest.writeString(sourceid)
        dest.writeString(bind_id); //书源绑定其它书源
        dest.writeString(title); //标题
        dest.writeString(history_link);
        dest.writeString(id);
        dest.writeString(host); //网站域名
        dest.writeInt(status);  //状态
        dest.writeInt(sort);    //排序参数
        dest.writeLong(dateline);
        dest.writeLong(week_read_time); //周浏览时间
        dest.writeLong(last_time); //最后一次浏览时间
        dest.writeLong(startTestTime);
        dest.writeFloat(availability); //可用性
        dest.writeInt(selected); //是否被选中
        dest.writeInt(more_link);
        dest.writeInt(ratio); //可用比率
        dest.writeInt(finally_read);
        // The list is written as a presence flag, then the size, then each chapter in order; two
        // chapters give 1, 2, chapter A, chapter B.
        if (new_chapters == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(new_chapters.size);
            new_chapters.forEach {
                it.writeToParcel(dest, flags);
            }
        }
        dest.writeInt(copyright); //版权信息
        dest.writeInt(public); //是否对外公开
        dest.writeInt(genuine); //是否是官方源
        dest.writeInt(if (bind) 1 else 0)  //是否绑定过其它书源
        dest.writeInt(if (recommendSource) 1 else 0)    //是否为小说推荐列表
        dest.writeInt(if (select) 1 else 0);  //视图选中
        dest.writeInt(if (checked) 1 else 0);  //是否选中
        // The enum is stored by name and restored with valueOf, so a stored name missing from
        // TestSpeedStatus makes reading throw.
        if (testSpeedStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(testSpeedStatus?.name)
        }
        // This is the final value in the layout, so any new field should be appended here and read
        // last in createFromParcel.
        dest.writeInt(if (chapterTestFailed) 1 else 0) //目录标题测试是否失败
    }
}
