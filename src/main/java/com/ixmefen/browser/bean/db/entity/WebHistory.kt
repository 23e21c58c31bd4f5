/*
 * Room row for one visited page in web_history, keyed by url, that also carries book details and
 * can be parcelled and shown in sectioned lists. formatTime and header are not stored in the
 * table.
 */
package com.ixmefen.browser.bean.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ColumnInfo
import androidx.room.Ignore

import android.os.Parcelable

import com.chad.library.adapter.base.entity.SectionEntity
import kotlinx.parcelize.Parcelize

/**
 * isHeader copies header only at construction, so later changes to header leave it unchanged.
 * Parcelling and equals include the ignored fields because they are constructor properties.
 */
@Parcelize
@Entity(tableName = "web_history")
data class WebHistory(
    @PrimaryKey var url: String = "",
    var title: String = "", //标题
    var rootUrl: String = "",
    @ColumnInfo(name = "book_id") var bookId: String = "",
    @ColumnInfo(name = "book_name") var bookName: String = "",
    var author: String = "",
    var cover: String = "",
    @ColumnInfo(name = "web_url") var webUrl: String = "",
    @ColumnInfo(name = "book_desc") var bookDesc: String = "", //简介
    @ColumnInfo(name = "source_id") var sourceId: String = "",
    var time: Long = System.currentTimeMillis(),
    @Ignore var formatTime: String = "",
    @Ignore var header: Boolean = false,
    @Ignore override val isHeader: Boolean = header,
) : SectionEntity, Parcelable
