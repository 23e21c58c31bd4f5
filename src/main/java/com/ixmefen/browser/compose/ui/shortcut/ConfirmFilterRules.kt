/*
 * Replaces the view model's key rules with the given text, then reloads all links and publishes
 * the wrapped result through a collector.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.ixmefen.browser.bean.ShortCutLinkItem
import com.ixmefen.browser.compose.composepaging.remoteDataFromFlow2
import kotlinx.coroutines.flow.flow

suspend fun ShortCutAllLinksViewModel.confirmFilterRules(rule: String) {
    keyRulesSet.clear()
    // Splits into one rule per line; an empty input still adds a single empty string.
    keyRulesSet.addAll(rule.split("\n"))
    val flow = flow<SnapshotStateList<ShortCutLinkItem>> {
        val response = getAllLinks()
        emit(response.toMutableStateList())
    }.remoteDataFromFlow2()
    flow.collect(ConfirmFilterRulesCollector(this))
}
