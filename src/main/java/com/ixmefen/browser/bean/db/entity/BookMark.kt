/*
 * Describes one stored bookmark row, with time set to its creation instant in epoch milliseconds.
 */
package com.ixmefen.browser.bean.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Ignore

import androidx.databinding.BaseObservable

/**
 * Keyed by url, so there is one row per url; select is not persisted.
 */
@Entity(tableName = "bookmarks")
data class BookMark(
    @PrimaryKey var url: String = "",
    var title: String = "",
    var rootUrl: String = "",
    var time: Long = System.currentTimeMillis(),
    @Ignore var select: Boolean = false
) : BaseObservable()
