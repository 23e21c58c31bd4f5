/*
 * Holds one filter option's name, value, count and checked state as a data-binding observable.
 */
package com.ixmefen.browser.bean

import androidx.databinding.BaseObservable

data class ShelfFilter(
    val name: String = "",
    var value: String = "",
    var count: Int = 0,
    var checked: Boolean = false,
) : BaseObservable()
