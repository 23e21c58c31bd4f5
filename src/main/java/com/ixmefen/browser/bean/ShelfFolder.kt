package com.ixmefen.browser.bean

import androidx.databinding.BaseObservable
import com.drake.brv.item.ItemDrag

/**
 * Equality includes select, so selecting one copy of a folder makes it unequal to others.
 */
data class ShelfFolder(
    val mc_id: Int = 0,
    val mc_userId: String? = null,
    val mc_name: String? = null,
    val mc_timestamp: Long = 0L,
    val order: Int = 0,
    var select: Boolean = false,
) : BaseObservable(), ItemDrag {
    // The stored value can be set, but the getter always reports 3
    override var itemOrientationDrag: Int = 3
        get() = 3
}
