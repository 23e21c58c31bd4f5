/*
 * Describes one sort option with separate ascending and descending values, a direction flag and
 * selection state.
 */
package com.ixmefen.browser.bean

import androidx.databinding.BaseObservable

data class ShelfSort(
    var ascend: Boolean = false,
    val name: String = "",
    val asc: String = "",
    val desc: String = "",
    var select: Boolean = false
) : BaseObservable()
