/*
 * Shows the shared title bar with a fixed title and no back handler.
 */
package com.ixmefen.browser.compose.ui.books.category.detail

import androidx.compose.runtime.Composable
import com.ixmefen.browser.compose.ui.common.CommonTitleBar

@Composable
fun BookCategoryDetailTitleBar() {
    CommonTitleBar(title = "修仙")
}
