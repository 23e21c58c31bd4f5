/*
 * Renders one row of an indexed lazy list, drawing a single-link row when the item's num is 1 and
 * a group row otherwise. Change checks on scope and index decide whether the row body runs, and
 * the same index bits decide whether each remembered click action is rebuilt. The shared callbacks
 * are wrapped per row into the click-action classes, so child composables get callbacks that
 * already carry their row index.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.ixmefen.browser.bean.ShortCutLinkItem
import com.ixmefen.browser.bean.WebLink

import kotlin.jvm.internal.Lambda

/**
 * Every entry in items is cast to ShortCutLinkItem when its row is drawn; the three callbacks are
 * shared by all rows.
 */
internal class ItemsIndexedItemContent(
    private val items: List<Any>,
    private val itemClick: (Int) -> Unit,
    private val expandClick: (Int) -> Unit,
    private val childSelectClick: (Int, Int) -> Unit
) : Lambda<Unit>(4),
    Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C188@8866L26:LazyDsl.kt#428nma")
        var dirty = changed
        // Unless the caller has already settled these bits, the composer is asked, and 0x4 is
        // recorded when scope changed or 0x2 when it did not; the index check below does the same
        // with 0x20 or 0x10.
        if (changed and 0x6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 0x4 else 0x2
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // Example: changed 0x80 with scope and index unchanged gives dirty 0x92, so (0x92 and
        // 0x93) xor 0x92 is 0 and the row is skipped while the composer is skipping.
        if (dirty and 0x93 xor 0x92 != 0 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)"
                )
            }
            // The cast throws ClassCastException if the entry at this index is not a
            // ShortCutLinkItem.
            val item = items[index] as ShortCutLinkItem
            composer.startReplaceGroup(907118417)
            if (item.num == 1) {
                composer.startReplaceGroup(907118354)
                // Remembered click action, recreated when the callback or the index changes
                composer.startReplaceGroup(1830383337)
                // Example: if dirty holds 0x10 for index, (0x10 xor 0x30) is 32, which is not
                // above 32, and 0x10 is not 32, so only a new itemClick rebuilds the action.
                val itemClickChanged = composer.changed(itemClick) or
                    (dirty and 0x70 xor 0x30 > 32 && composer.changed(index) || dirty and 0x30 == 32)
                var onItemClick = composer.rememberedValue()
                // Composer.Empty means nothing has been stored yet, so the first composition
                // always creates the action.
                if (itemClickChanged || onItemClick === Composer.Empty) {
                    onItemClick = ItemClickAction(
                        itemClick,
                        index
                    )
                    composer.updateRememberedValue(onItemClick)
                }
                composer.endReplaceGroup()
                ShortCutAllLinksItem(
                    item.name,
                    item.url,
                    item.select,
                    item.enable,
                    onItemClick as () -> Unit,
                    composer,
                    0
                )
                composer.endReplaceGroup()
            } else {
                // This group key differs from the single-link branch's key, so when a row's num
                // changes its remembered slots are replaced instead of being read back.
                composer.startReplaceGroup(907425936)
                composer.startReplaceGroup(1830395275)
                val expandClickChanged = composer.changed(expandClick) or
                    (dirty and 0x70 xor 0x30 > 32 && composer.changed(index) || dirty and 0x30 == 32)
                var onExpandClick = composer.rememberedValue()
                if (expandClickChanged || onExpandClick === Composer.Empty) {
                    onExpandClick = ExpandClickAction(
                        expandClick,
                        index
                    )
                    composer.updateRememberedValue(onExpandClick)
                }
                composer.endReplaceGroup()
                // Each remembered action sits in its own group, so the slots line up by position
                // from one recomposition to the next.
                composer.startReplaceGroup(1830398537)
                val itemClickChanged = composer.changed(itemClick) or
                    (dirty and 0x70 xor 0x30 > 32 && composer.changed(index) || dirty and 0x30 == 32)
                var onItemClick = composer.rememberedValue()
                if (itemClickChanged || onItemClick === Composer.Empty) {
                    onItemClick = GroupItemClickAction(
                        itemClick,
                        index
                    )
                    composer.updateRememberedValue(onItemClick)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1830401908)
                val childSelectClickChanged = composer.changed(childSelectClick) or
                    (dirty and 0x70 xor 0x30 > 32 && composer.changed(index) || dirty and 0x30 == 32)
                var onChildSelectClick = composer.rememberedValue()
                if (childSelectClickChanged || onChildSelectClick === Composer.Empty) {
                    onChildSelectClick = ChildSelectClickAction(
                        childSelectClick,
                        index
                    )
                    composer.updateRememberedValue(onChildSelectClick)
                }
                composer.endReplaceGroup()
                // Child selections come back as (row index, child index) through
                // ChildSelectClickAction.
                ShortCutAllLinksGroupItem(
                    item.name,
                    item.num,
                    item.select,
                    item.expand,
                    item.links as List<WebLink>,
                    item.enable,
                    onExpandClick as () -> Unit,
                    onItemClick as () -> Unit,
                    onChildSelectClick as (Int) -> Unit,
                    composer,
                    0
                )
                composer.endReplaceGroup()
            }
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Neither scope nor index changed, so the row drawn last time is kept.
            composer.skipToGroupEnd()
        }
    }
}
