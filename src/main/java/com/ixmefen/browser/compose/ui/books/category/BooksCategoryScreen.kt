/*
 * Shows a two-pane book category screen, with a narrow column of group types on the left and a
 * grid of category entries on the right. BooksCategoryScreen gets a Hilt view model, collects its
 * UI state with lifecycle awareness, and passes it to LoadingContainer along with a lambda that
 * calls getCategory. LoadingContainer then renders the loaded data. A tap on a left item sends
 * that item's type to toggleTypeSelect. A tap on a grid item starts BooksCategoryListActivity with
 * the item's id and name.
 */
package com.ixmefen.browser.compose.ui.books.category

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixmefen.browser.compose.ui.books.category.models.BooksCategoryGroup
import com.ixmefen.browser.compose.ui.books.category.models.BooksCategoryType
import com.ixmefen.browser.compose.ui.common.LoadingContainer
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.compose.utils.debouncedClickable
import com.ixmefen.browser.view.activity.BooksCategoryListActivity

@Composable
fun BooksCategoryScreen() {
    val viewModel = hiltViewModel<BooksCategoryViewModel>()
    // Collection pauses while the lifecycle is below STARTED, and each new state recomposes the
    // screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The context is read here because composition locals can only be read during composition, not
    // later inside the click lambda.
    val context = LocalContext.current
    Surface(Modifier.fillMaxSize()) {
        LoadingContainer(
            uiState,
            { viewModel.getCategory() },
            Modifier.fillMaxSize()
        ) {
            Row(
                Modifier.fillMaxSize(),
                Arrangement.Start,
                Alignment.Top
            ) {
                // The click passes the group's type, not the group itself, and the highlight comes
                // from each type's select flag in the state.
                RankTypeContent(
                    it.data.groups,
                    {
                        viewModel.toggleTypeSelect(it)
                    },
                    Modifier
                        .fillMaxHeight()
                        .background(BrowserTheme.colors.container)
                )
                VerticalDivider(
                    color = BrowserTheme.colors.line
                )
                // No modifier is passed, so the Row measures the grid last and its fillMaxSize
                // takes only the width left after the side column and the divider.
                ListContent(it.data.list, { item ->
                    BooksCategoryListActivity.start(context, item.id, item.name)
                })
            }
        }
    }
}

@Composable
private fun ListContent(
    list: List<BooksCategoryType>,
    itemClick: (BooksCategoryType) -> Unit,
    modifier: Modifier = Modifier
) {
    // Adaptive fits as many columns of at least 70dp as the width allows. For example, a 300dp
    // pane leaves 284dp inside the padding, and three columns need 3*70+2*8=226dp while four need
    // 304dp, so three columns are shown.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(70.dp),
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        items(list) { item ->
            val color = BrowserTheme.colors.secondaryText
            // The background comes before the padding in the chain, so the rounded backing spans
            // the full cell width while the text stays centered inside it.
            val itemModifier = Modifier
                .background(BrowserTheme.colors.container, RoundedCornerShape(10.dp))
                .fillMaxWidth()
                .wrapContentSize(Alignment.Center)
                .padding(vertical = 8.dp)
            Text(
                item.name,
                itemModifier.debouncedClickable { itemClick(item) },
                color,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    platformStyle = PlatformTextStyle(
                        includeFontPadding = false
                    )
                )
            )
        }
    }
}

@Composable
private fun RankTypeContent(
    list: List<BooksCategoryGroup>,
    itemClick: (BooksCategoryType) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier.width(80.dp),
    ) {
        items(list) { item ->
            TypeItem(
                item.type.name,
                item.type.select,
                Modifier.clickable { itemClick(item.type) }
            )
        }
    }
}

@Composable
private fun TypeItem(text: String, selected: Boolean, modifier: Modifier = Modifier) {
    // Only the selected flag decides the color. The primary color from the theme marks the
    // selected type, and the others use the normal text color.
    val color = if (selected) MaterialTheme.colorScheme.primary else BrowserTheme.colors.primaryText
    Text(
        text,
        modifier
            .fillMaxWidth()
            .wrapContentSize(Alignment.Center)
            .padding(vertical = 12.dp),
        color,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
}
