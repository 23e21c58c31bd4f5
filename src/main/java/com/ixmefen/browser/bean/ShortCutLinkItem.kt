/*
 * Pairs a name, count and URL with a Compose-observable WebLink list and select, expand and enable
 * flags.
 */
package com.ixmefen.browser.bean

import androidx.compose.runtime.snapshots.SnapshotStateList

data class ShortCutLinkItem(
    val name: String,
    val num: Int,
    val url: String,
    val links: SnapshotStateList<WebLink>,
    val select: Boolean,
    val expand: Boolean,
    val enable: Boolean
)
