/*
 * When invoked, toggles the view model's binding for this result's source.
 */
package com.ixmefen.browser.compose.ui.books.ai

internal class ToggleBindAction(private val viewModel: AiSearchResultViewModel, private val item: AiSearchResultItem) : () -> Unit {
    override fun invoke() {
        viewModel.toggleBindClick(item.item.source)
    }
}
