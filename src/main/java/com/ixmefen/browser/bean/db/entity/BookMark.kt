package com.ixmefen.browser.bean.db.entity

import androidx.databinding.BaseObservable

/**
 * equals and hashCode include select and time, so toggling selection changes both.
 */
data class BookMark(
    var url: String = "",
    var title: String = "",
    var rootUrl: String = "",
    var time: Long = System.currentTimeMillis(),
    var select: Boolean = false
) : BaseObservable()
