/*
 * Collected web entry that the BRV adapter can drag and swipe; the drag getter always returns 3,
 * so assignments to it have no effect.
 */
package com.ixmefen.browser.bean

import com.drake.brv.item.ItemDrag
import com.drake.brv.item.ItemSwipe

data class CollectWeb(
    val id: String,
    val uid: String,
    val name: String,
    val url: String,
    val icon: String,
    val add_time: Long
) : ItemDrag, ItemSwipe {

    // 拖拽方向固定为上下
    override var itemOrientationDrag: Int = 3 //默认为上下
        get() = 3

    override var itemOrientationSwipe: Int = 12 //默认为左右
}
