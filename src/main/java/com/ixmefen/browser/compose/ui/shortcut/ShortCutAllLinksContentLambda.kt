/*
 * Lays out the body of the all-links screen for a given links list in one column: a weighted
 * MainContent, a spacer, an action button and another spacer. Remembered view-model callbacks are
 * handed to MainContent, so row clicks reach updateExpand, updateSelected and updateChildSelected
 * by index. The rules callback only sets showRulesDialog to true. The link-count text and the
 * selected count are read from State objects during composition, so changes to them recompose this
 * body.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixmefen.browser.bean.ShortCutLinkItem
import com.ixmefen.browser.compose.ui.common.ActionButton

/**
 * The State fields are read each time the body runs, while links arrives as the invocation
 * argument.
 */
internal class ShortCutAllLinksContentLambda(
    private val viewModel: ShortCutAllLinksViewModel,
    private val actionClick: () -> Unit,
    private val linkNumDesc: State<String>,
    private val showRulesDialog: MutableState<Boolean>,
    private val selectCount: State<Int>
) : Function3<SnapshotStateList<ShortCutLinkItem>, Composer, Int, Unit> {
    override fun invoke(
        links: SnapshotStateList<ShortCutLinkItem>,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        // Only links is compared: 0x4 is recorded when the composer reports a change and 0x2 when
        // it does not, unless the caller has already settled these bits.
        if (changed and 0x6 == 0) {
            dirty = dirty or if (composer.changed(links)) 0x4 else 0x2
        }
        // Example: changed 0x10 with links unchanged gives dirty 0x12, and (0x12 and 0x13) xor
        // 0x12 is 0, so the body is skipped while the composer is skipping.
        if (dirty and 0x13 xor 0x12 != 0 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1056777629,
                    dirty,
                    -1,
                    "com.ixmefen.browser.compose.ui.shortcut.ShortCutAllLinksScreenContent.<anonymous>.<anonymous>.<anonymous> (ShortCutAllLinksScreen.kt:148)"
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Reading the State value here ties this body to later changes of the count text.
                val linksCount = linkNumDesc.value
                // Callbacks are remembered and only recreated when the view model instance changes
                composer.startReplaceGroup(1874789965)
                // Reusing the stored lambda keeps MainContent's callback argument the same object
                // between passes.
                val expandChanged = composer.changedInstance(viewModel)
                var expandClick = composer.rememberedValue()
                if (expandChanged || expandClick === Composer.Empty) {
                    expandClick = { index: Int ->
                        viewModel.updateExpand(index)
                    }
                    composer.updateRememberedValue(expandClick)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1874793039)
                val selectChanged = composer.changedInstance(viewModel)
                var selectClick = composer.rememberedValue()
                if (selectChanged || selectClick === Composer.Empty) {
                    selectClick = { index: Int ->
                        viewModel.updateSelected(index)
                    }
                    composer.updateRememberedValue(selectClick)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1874797208)
                val childSelectChanged = composer.changedInstance(viewModel)
                var childSelectClick = composer.rememberedValue()
                if (childSelectChanged || childSelectClick === Composer.Empty) {
                    // The row index comes first and the child index second, the same order
                    // ChildSelectClickAction forwards.
                    childSelectClick = { index: Int, childIndex: Int ->
                        viewModel.updateChildSelected(
                            index,
                            childIndex
                        )
                    }
                    composer.updateRememberedValue(childSelectClick)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(1874802441)
                var rulesClick = composer.rememberedValue()
                // No key is checked here, so this lambda is created once and keeps the
                // showRulesDialog it captured on the first pass.
                if (rulesClick === Composer.Empty) {
                    rulesClick = {
                        showRulesDialog.value = true
                    }
                    composer.updateRememberedValue(rulesClick)
                }
                composer.endReplaceGroup()
                // The value dirty and 0xe forwards the links bits, ORed with the constant 0x30000.
                // weight(1f) gives the list all the height the spacers and button leave.
                MainContent(
                    links = links,
                    linksCount = linksCount,
                    expandClick = expandClick as (Int) -> Unit,
                    selectClick = selectClick as (Int) -> Unit,
                    childSelectClick = childSelectClick as (Int, Int) -> Unit,
                    rulesClick = rulesClick as () -> Unit,
                    modifier = Modifier.weight(1f),
                    composer,
                    dirty and 0xe or 0x30000,
                    0
                )
                Spacer(
                    modifier = Modifier.height(10.dp),
                    composer,
                    0x6
                )
                // The label embeds selectCount.value, so it follows the current selection count;
                // actionClick is passed through unchanged.
                ActionButton(
                    title = "过滤这些链接（${selectCount.value}）",
                    click = actionClick,
                    composer,
                    0x0,
                    0x1c
                )
                Spacer(
                    modifier = Modifier.height(10.dp),
                    composer,
                    0x6
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When links is unchanged and the composer is skipping, the column from the previous
            // pass is kept.
            composer.skipToGroupEnd()
        }
    }
}
