/*
 * Asks the given view model to refresh the shortcut widget and does nothing else.
 */
package com.ixmefen.browser.compose.ui.shortcut

fun shortCutListUpdateWidget(
    viewModel: ShortCutViewModel
) {
    viewModel.updateShortcutWidget()
}
