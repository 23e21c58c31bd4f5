package com.ixmefen.browser.bean.db.entity

import android.os.Parcelable

import com.chad.library.adapter.base.entity.SectionEntity
import kotlinx.parcelize.Parcelize

/**
 * isHeader takes header's value only at construction. It is a val, so setting header later leaves
 * isHeader unchanged.
 */
@Parcelize
data class WebHistory(
    var url: String = "",
    var title: String = "", //标题
    var rootUrl: String = "",
    var bookId: String = "",
    var bookName: String = "",
    var author: String = "",
    var cover: String = "",
    var webUrl: String = "",
    var bookDesc: String = "", //简介
    var sourceId: String = "",
    var time: Long = System.currentTimeMillis(),
    var formatTime: String = "",
    var header: Boolean = false,
    override val isHeader: Boolean = header,
) : SectionEntity, Parcelable
