/*
 * Holds the shortcut screen's URL list with total and filtered counts and filter text.
 */
package com.ixmefen.browser.compose.ui.shortcut

data class CreateShortCutState(
    val urls: List<String>,
    val totalCount: Int,
    val filterCount: Int,
    val filter: String,
)
