/*
 * Groups WebLink items as an expandable BRV list item whose sublist is links.
 */
package com.ixmefen.browser.bean

import androidx.databinding.BaseObservable
import com.drake.brv.item.ItemExpand

data class WebLinkGroup(
    var name: String? = null,
    val num: Int = 0,
    var links: List<WebLink>? = null,
    var checked: Boolean = false
) : BaseObservable(), ItemExpand {

    override var itemGroupPosition: Int = 0

    override fun getItemSublist(): List<Any?>? = links

    override var itemExpand: Boolean = false
        set(value) {
            field = value
            // Tells data-binding observers that every property changed, so bound views redraw on
            // expand or collapse.
            notifyChange()
        }
}
