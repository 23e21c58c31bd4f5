/*
 * Renders one row of the keyword suggestion list. It reads the keyword at the given index and
 * shows a search icon beside that keyword on a single line. A debounced tap on the row sends a
 * search action for the keyword and then hides the soft keyboard.
 */
package com.ixmefen.browser.compose.ui.books.search

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import coil3.compose.rememberAsyncImagePainter
import com.ixmefen.browser.R
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.compose.utils.debouncedClickable

class SearchBooksContentItem(
    private val items: List<String>,
    private val onAction: (SearchBooksAction) -> Unit,
    private val keyboardController: SoftwareKeyboardController?
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws, so callers must pass indices below items.size; the scope
        // parameter is not read.
        val keyword = items[index]
        // The remembered click lambda is rebuilt only when onAction, keyword or the controller
        // changes, so each row keeps sending its own keyword.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .debouncedClickable(onClick = remember(onAction, keyword, keyboardController) {
                    {
                        onAction(SearchBooksAction.SearchBook(keyword))
                        // A null controller skips the hide step, but the search action has already
                        // been sent.
                        keyboardController?.hide()
                    }
                }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = rememberAsyncImagePainter(model = R.mipmap.ic_search),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = BrowserTheme.colors.secondaryText
            )

            Spacer(modifier = Modifier.width(8.dp))

            // maxLines = 1 keeps every row one line high, however long the keyword is.
            BodyText(
                text = keyword,
                modifier = Modifier.fillMaxWidth(),
                maxLines = 1,
            )
        }
    }
}
