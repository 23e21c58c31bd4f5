/*
 * Composes the edit dialog that the EDIT action opens, and every callback closes it by clearing
 * showEditDialog. Guide mode and advanced mode pass the view model's clickItem and the navigator
 * to itemClick or advancedClick.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

internal class ShortCutRouteLambda7(
    private val `$viewModel`: ShortCutViewModel,

    private val `$navigator`: DestinationsNavigator,

    private val `$showEditDialog`: MutableState<Boolean>
) {
    @Composable operator
    fun invoke() {
        EditShortCut(
            onClose = {
                `$showEditDialog`.value = false
            },
            onGuideMode = {
                `$viewModel`.clickItem?.let {
                    `$viewModel`.itemClick(it, `$navigator`)
                }
                `$showEditDialog`.value = false
            },
            onAdvancedMode = {
                `$viewModel`.clickItem?.let {
                    `$viewModel`.advancedClick(it, `$navigator`)
                }
                `$showEditDialog`.value = false
            }
        )
    }
}
