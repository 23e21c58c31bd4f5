/*
 * Shows a two-pane ranking screen with a fixed-width column of rank categories on the left and a
 * paged list of books filling the rest. The screen reads its state from a Hilt view model. A
 * category tap goes back to the view model through toggleTypeSelect, and the right pane collects
 * whatever paging flow uiState.pageData holds at the time. Each book row shows a medal for the top
 * three positions, a numbered badge up to position 100, and then the cover, title, completion
 * status and author. Tapping a book opens source selection for a logged-in user and the login
 * screen otherwise.
 */
package com.ixmefen.browser.compose.ui.books.rank

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.bean.toShelfBook
import com.ixmefen.browser.compose.paging.PagingLazyColumnIndex
import com.ixmefen.browser.compose.ui.books.component.BookStatus
import com.ixmefen.browser.compose.ui.books.rank.models.BooksRankType
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.LabelSecondText
import com.ixmefen.browser.compose.ui.common.RemoteImage
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.compose.utils.debouncedClickable
import com.ixmefen.browser.utils.ChooseSourceUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.view.activity.LoginActivity
import kotlinx.coroutines.flow.Flow

@Composable
fun BooksRankScreen() {

    // hiltViewModel ties the view model to the nearest ViewModelStoreOwner, so recomposition
    // reuses the same instance and its selected type and paging flow.
    val viewModel = hiltViewModel<BooksRankViewModel>()
    // Collection pauses while the lifecycle is below STARTED, so state changes made in the
    // background appear when the screen returns.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The context is captured here because the click lambda below needs it to show the source
    // chooser or start an activity.
    val context = LocalContext.current

    Surface(modifier = Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxSize()) {
            // The category column gets its 80dp width inside RankTypeContent, so the divider and
            // book list share whatever width is left in the Row.
            RankTypeContent(
                list = uiState.types,
                onTypeClick = { viewModel.toggleTypeSelect(it) },
                modifier = Modifier
                    .fillMaxHeight()
                    .background(BrowserTheme.colors.container)
            )
            VerticalDivider(color = BrowserTheme.colors.line)
            // No modifier is passed, so the list's own fillMaxWidth takes the remaining width
            // after the category column and divider.
            BookListContent(
                flow = uiState.pageData,
                onBookClick = {
                    if (UserDataHelper.getInstance().isLogin) {
                        // The clicked BookInfo is converted with toShelfBook before the source
                        // chooser is shown; this branch runs only when UserDataHelper reports a
                        // logged-in user.
                        ChooseSourceUtils.showChooseSource(
                            context,
                            it.toShelfBook()
                        )
                    } else {
                        // A guest tap only starts LoginActivity, and the book is not remembered,
                        // so the user must tap it again after logging in.
                        context.startActivity(
                            Intent(context, LoginActivity::class.java)
                        )
                    }
                }
            )
        }
    }
}

@Composable
private fun BookListContent(
    flow: Flow<PagingData<BookInfo>>,
    onBookClick: (BookInfo) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The flow is collected into LazyPagingItems here, which load pages as the column scrolls and
    // keep their state across recompositions.
    val pagingItems = flow.collectAsLazyPagingItems()
    // The index passed with each item becomes the row's rank, and BookRankItem treats it as
    // zero-based, so the first loaded book is shown as number 1.
    PagingLazyColumnIndex(
        pagingData = pagingItems,
        modifier = modifier
            .fillMaxHeight()
            .fillMaxWidth(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) { index, bookInfo ->
        BookRankItem(
            cover = bookInfo.cover.orEmpty(),
            rank = index,
            name = bookInfo.name.orEmpty(),
            author = bookInfo.author.orEmpty(),
            tagList = listOf(),
            isDone = bookInfo.state == 2,
            modifier = Modifier.debouncedClickable { onBookClick(bookInfo) }
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun BookRankItem(
    cover: String,
    rank: Int,
    name: String,
    author: String,
    tagList: List<String>,
    isDone: Boolean,
    modifier: Modifier = Modifier,
) {
    // The mapping is keyed on rank so that a recycled row showing a different position picks a new
    // image; for example, rank 0 gives the first medal and rank 7 gives the plain badge
    // background.
    val rankRes = remember(rank) {
        when (rank) {
            0 -> R.mipmap.ic_book_rank_1
            1 -> R.mipmap.ic_book_rank_2
            2 -> R.mipmap.ic_book_rank_3
            else -> R.mipmap.ic_book_rank_bg
        }
    }

    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only indexes 0 to 99 get a badge and its 12dp spacer; from index 100 on, the row starts
        // at the cover, so those covers sit 32dp further left than earlier rows.
        if (rank <= 99) {
            Box(
                modifier = Modifier.size(width = 20.dp, height = 22.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The three medal images stand alone with no number drawn over them.
                if (rank <= 2) {
                    ImmutableImage(
                        id = rankRes,
                        modifier = Modifier.fillMaxSize()
                    )
                } else {
                    // From index 3 on, the plain background is drawn and the position number is
                    // layered on top.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                        ImmutableImage(
                            id = rankRes,
                            modifier = Modifier.fillMaxSize()
                        )
                        // The 18dp box is smaller than the 20x22dp badge, so the number is centred
                        // over the badge's upper-left area, not the whole image.
                        Box(
                            modifier = Modifier
                                .size(18.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The text shows rank + 1, so index 3 reads "4". Turning off font
                            // padding keeps the 8sp digits from being pushed off centre in the
                            // small box.
                            Text(
                                text = "${rank + 1}",
                                color = Color.Black.copy(alpha = 0.5f),
                                fontSize = 8.sp,
                                style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                                modifier = Modifier.align(Alignment.Center)
                            )
                        }
                    }
                }
            }

            Spacer(Modifier.width(12.dp))
        }
        // The cover is a fixed 60x80dp and clipped to 4dp corners whatever the source image size.
        RemoteImage(
            model = cover,
            modifier = Modifier
                .size(width = 60.dp, height = 80.dp)
                .clip(RoundedCornerShape(4.dp))
        )
        Spacer(Modifier.width(8.dp))
        // The text column fills all width left after the badge, cover and spacers.
        Column(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets a long title shrink and cut off at one line while the status
                // badge after it keeps its place at the end of the row.
                BodyText(
                    text = name,
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    weight = FontWeight.Bold
                )
                Spacer(Modifier.width(5.dp))
                BookStatus(isDone)
            }
            Spacer(Modifier.height(5.dp))
            LabelSecondText(text = author)
            Spacer(Modifier.height(5.dp))
            // With maxLines = 1, any tags that do not fit on the first line are dropped instead of
            // wrapping.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                maxLines = 1
            ) {
                tagList.forEach {
                    // Each tag's own text is its composition key, so reordering the tags keeps
                    // each Text tied to the same tag.
                    key(it) {
                        Text(
                            text = it,
                            color = BrowserTheme.colors.secondaryText,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                            style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                            modifier = Modifier
                                .background(
                                    color = BrowserTheme.colors.container,
                                    shape = RoundedCornerShape(10.dp)
                                )
                                .wrapContentSize(Alignment.Center)
                                .padding(vertical = 2.dp, horizontal = 5.dp)
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun RankTypeContent(
    list: List<BooksRankType>,
    onTypeClick: (BooksRankType) -> Unit,
    modifier: Modifier = Modifier
) {
    // The 80dp width is applied on top of the caller's modifier, so the caller sets only the
    // height and background.
    LazyColumn(modifier = modifier.width(80.dp)) {
        // No item keys are given, so rows are matched by position when the type list changes.
        items(
            items = list,
        ) {
            // This click is plain clickable, unlike the debounced book rows, so every tap reaches
            // toggleTypeSelect.
            TypeItem(
                title = it.title,
                select = it.select,
                modifier = Modifier.clickable { onTypeClick(it) }
            )
        }
    }
}

@Composable
private fun TypeItem(title: String, select: Boolean, modifier: Modifier = Modifier) {
    // The selected type is drawn in the theme's primary colour and all others in the normal text
    // colour. Only the colour changes, so the row's size stays the same.
    Text(
        text = title,
        color = if (select)
            MaterialTheme.colorScheme.primary
        else
            BrowserTheme.colors.primaryText,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        modifier = modifier
            .fillMaxWidth()
            .wrapContentSize(Alignment.Center)
            .padding(vertical = 12.dp),
    )
}
