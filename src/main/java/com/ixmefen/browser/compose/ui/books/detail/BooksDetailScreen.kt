/*
 * Shows a book detail page. BooksDetailScreen reads the loading flag and the result state from a
 * Hilt view model and builds content from that result once it is no longer loading.
 * BooksDetailContent draws the page from a BooksDetailState and reports taps as BookDetailAction
 * values. It places the scrolling MainContent above a fixed 70dp bar for the shelf and reading
 * actions. MainContent draws its header over BgContent's blurred cover, then the description, the
 * chapter entry and the related books. The file-wide opt-in is needed because TopContent uses the
 * experimental Material 3 large top app bar and scroll behavior API.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.ixmefen.browser.compose.ui.books.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.rememberAsyncImagePainter
import com.ixmefen.browser.compose.ui.common.ActionButton
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.CommonTitleBar
import com.ixmefen.browser.compose.ui.common.ExpandableText
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.LabelLightText
import com.ixmefen.browser.compose.ui.common.LabelSecondText
import com.ixmefen.browser.compose.ui.common.LoadingContainer
import com.ixmefen.browser.compose.ui.common.LoadingDialogContainer
import com.ixmefen.browser.compose.ui.common.RemoteBlurImage
import com.ixmefen.browser.compose.ui.common.RemoteImage
import com.ixmefen.browser.compose.ui.common.ignoreHorizontalParentPadding
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.compose.utils.Result
import com.ixmefen.browser.compose.utils.debouncedClickable
import com.ixmefen.browser.view.activity.ReadActivity

@Composable
fun BooksDetailScreen(backClick: () -> Unit) {
    // Hilt scopes the view model to the nearest ViewModelStoreOwner, so the same instance and its
    // flows survive recomposition.
    val viewModel = hiltViewModel<BooksDetailViewModel>()
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED and
    // resumes with the latest value.
    val loading by viewModel.loading.collectAsStateWithLifecycle()
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // The loading dialog wraps both branches below, so it can appear over the loading view and
    // over the loaded page; dismissing it calls hideLoading.
    LoadingDialogContainer(loading, viewModel::hideLoading, Modifier.fillMaxSize()) {
        // While the result is still loading, an untitled bar is drawn above the loading container
        // so back stays reachable. The container's content lambda is empty because there is
        // nothing to show yet.
        if (state is Result.Loading) {
            Column(Modifier.fillMaxSize()) {
                CommonTitleBar("", onBackClick = backClick)
                LoadingContainer(
                    state,
                    onRetry = { viewModel.onAction(BookDetailAction.Refresh) },
                ) {}
            }
        } else {
            // Any result other than Loading goes through LoadingContainer, which passes the value
            // to the content lambda; retrying sends Refresh to the view model.
            LoadingContainer(
                result = state,
                onRetry = { viewModel.onAction(BookDetailAction.Refresh) },
            ) {
                // BooksDetailScreenContent returns a function, and that function is called at once
                // with the value LoadingContainer supplies.
                BooksDetailScreenContent(context, viewModel, backClick)(it)
            }
        }
    }
}

@Composable
fun BooksDetailContent(
    state: BooksDetailState,
    onAction: (BookDetailAction) -> Unit,
    backClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The context is read here because launching ReadActivity from the bottom bar needs it.
    val context = LocalContext.current
    Surface(modifier = modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            // weight(1f) gives MainContent all the height left after the 70dp bar. The bar stays
            // pinned at the bottom while MainContent scrolls inside its own space.
            MainContent(
                state = state,
                // Back is handled here, every other action goes to the caller
                onAction = {
                    if (it is BookDetailAction.Back) {
                        backClick()
                    } else onAction(it)
                },
                modifier = Modifier.weight(1f)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(70.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label and the action in the click handler both read state.added, so the text
                // always matches what a tap will do.
                val title = if (state.added) "从书架移除" else "+加入书架"
                Text(
                    title,
                    modifier = Modifier
                        .weight(1f)
                        .debouncedClickable {
                            if (state.added) {
                                // When bookInfo has no shelf_id, the remove action is sent with an
                                // empty string.
                                onAction(BookDetailAction.RemoveFromShelf(state.bookInfo.shelf_id ?: ""))
                            } else {
                                onAction(BookDetailAction.AddToShelf)
                            }
                        },
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
                // Both halves of the bar use weight(1f), so the shelf toggle always takes half the
                // width. state.granted only decides whether the other half is a reading button or
                // a plain notice.
                if (state.granted) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 16.dp),
                    ) {
                        // The whole bookInfo from the current state is passed to the reader.
                        ActionButton("开始阅读", onClick = {
                            ReadActivity.start(context, state.bookInfo)
                        })
                    }
                } else {
                    Text(
                        "暂未授权",
                        modifier = Modifier
                            .weight(1f),
                        color = BrowserTheme.colors.primaryText,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

@Composable
private fun MainContent(
    state: BooksDetailState,
    onAction: (BookDetailAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // rememberScrollState keeps the scroll offset across recompositions of this column.
    Column(
        modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        // The Box takes the height of its tallest child. The background is 230dp and the
        // foreground is 48 + 12 + 108 = 168dp, so the header is 230dp tall and the blurred cover
        // fills it.
        Box(Modifier.fillMaxWidth()) {
            BgContent(state.cover)
            Column(Modifier.fillMaxWidth()) {
                // This 48dp row only holds the back icon. Its tap sends Back, which
                // BooksDetailContent turns into backClick.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = 16.dp)
                ) {
                    Image(
                        painter = painterResource(com.melmezo.core.R.mipmap.ic_back),
                        contentDescription = "返回",
                        modifier = Modifier
                            .size(20.dp)
                            .align(Alignment.CenterStart)
                            .debouncedClickable {
                                onAction(BookDetailAction.Back)
                            }
                    )
                }
                Spacer(Modifier.height(12.dp))
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The cover is fixed at 80 by 108dp with 4dp rounded corners. The title,
                    // author and intro next to it are each cut to one line.
                    RemoteImage(
                        model = state.cover,
                        modifier = Modifier
                            .size(80.dp, 108.dp)
                            .clip(RoundedCornerShape(4.dp)),
                    )
                    Spacer(Modifier.width(8.dp))
                    Column {
                        BodyText(state.title, modifier = Modifier.fillMaxWidth(), maxLines = 1)
                        Spacer(Modifier.height(5.dp))
                        LabelSecondText(text = state.author, modifier = Modifier.fillMaxWidth(), maxLines = 1)
                        Spacer(Modifier.height(5.dp))
                        LabelLightText(state.intro, modifier = Modifier.fillMaxWidth(), maxLines = 1)
                    }
                }
            }
        }
        // The card is drawn 32dp higher, so with the 230dp header it starts at 198dp and overlaps
        // the bottom of the gradient. offset moves only where it is drawn, so the items after it
        // keep their laid-out positions.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = (-32).dp)
                .background(
                    MaterialTheme.colorScheme.surface,
                    RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                )
                .padding(16.dp),
        ) {
            BodyText("简介")
            Spacer(modifier = Modifier.height(8.dp))
            // The description is shown through ExpandableText with maxLines = 3, in the theme's
            // primary text color.
            ExpandableText(
                text = state.desc,
                fontSize = 14.sp,
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(color = BrowserTheme.colors.primaryText),
                maxLines = 3,
            )
        }
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(8.dp)
                .background(BrowserTheme.colors.container)
                .ignoreHorizontalParentPadding(16.dp)
        )
        // debouncedClickable comes before padding, so the padded area also counts as part of the
        // tap target for opening the chapter list.
        Row(
            Modifier
                .fillMaxWidth()
                .debouncedClickable { onAction(BookDetailAction.ChaptersClick) }
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            BodyText("目录")
            // The weighted label takes the space between "目录" and the arrow, keeping the arrow at
            // the right edge. A long chapter name is cut to one line and aligned to the end.
            LabelLightText(
                state.lastChapterName,
                Modifier
                    .weight(1f)
                    .padding(horizontal = 5.dp),
                align = TextAlign.End,
                maxLines = 1
            )
            ImmutableImage(com.ixmefen.browser.R.mipmap.ic_right_arrow, modifier = Modifier.size(12.dp))
        }
        // This 8dp band in the container color separates the chapter entry from the related-books
        // section.
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(8.dp)
                .background(BrowserTheme.colors.container)
        )
        Spacer(Modifier.height(12.dp))
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            BodyText("看过此书的人还看过")
        }
        Spacer(Modifier.height(12.dp))
        LazyRow(
            Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Each item sends its own book, so a tap opens that related book rather than the one
            // shown.
            items(state.relatedBooks) {
                RelatedBookItem(
                    it,
                    onBookClick = {
                        onAction(BookDetailAction.BookDetailClick(it))
                    },
                )
            }
        }
    }
}

@Composable
private fun BgContent(
    cover: String,
    modifier: Modifier = Modifier,
) {
    // Both layers are 230dp tall, so the gradient covers the blurred cover exactly.
    Box(modifier.fillMaxWidth()) {
        RemoteBlurImage(cover, modifier = Modifier
            .fillMaxWidth()
            .height(230.dp))

        // The gradient runs from transparent at the top to the background color at half alpha at
        // the bottom. This darkens or lightens the lower part of the cover so the header text on
        // top of it stays readable.
        Spacer(
            Modifier
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            MaterialTheme.colorScheme.background.copy(alpha = 0.5f)
                        )
                    )
                )
                .height(230.dp)
        )
    }
}

@Composable
private fun TopContent(
    cover: String,
    title: String,
    author: String,
    intro: String,
    backClick: () -> Unit,
    behavior: TopAppBarScrollBehavior,
    modifier: Modifier = Modifier,
) {
    // The container is transparent in both the expanded and the scrolled state, so whatever is
    // drawn behind the bar stays visible.
    val colors = TopAppBarDefaults.largeTopAppBarColors(
        containerColor = Color.Transparent,
        scrolledContainerColor = Color.Transparent,
    )
    // expandedHeight 230dp matches BgContent's height, and collapsedHeight 48dp matches the back
    // row in MainContent.
    LargeTopAppBar(
        title = {
            val collapsed by remember {
                // derivedStateOf turns the continuous collapsed fraction into a boolean, so the
                // title recomposes only when it crosses 0.5. For example, 0.3 keeps the title
                // start-aligned and 0.6 centers it.
                derivedStateOf { behavior.state.collapsedFraction >= 0.5f }
            }
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(end = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RemoteImage(
                    model = cover,
                    modifier = Modifier
                        .width(80.dp)
                        .height(108.dp)
                )
                Spacer(Modifier.width(12.dp))
                Column(Modifier.fillMaxWidth()) {
                    // A fixed 48dp height with wrapContentHeight centers the title vertically
                    // within a band the same height as the collapsed bar.
                    Text(
                        title, modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .wrapContentHeight(),
                        textAlign = if (collapsed) TextAlign.Center else TextAlign.Start,
                        style = TextStyle(
                            color = BrowserTheme.colors.primaryText,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    Spacer(Modifier.height(8.dp))
                    LabelSecondText(author)
                    Spacer(Modifier.height(8.dp))
                    LabelSecondText(intro)
                }
            }
        },
        navigationIcon = {
            Box(Modifier
                .debouncedClickable(backClick)
                .padding(16.dp)) {
                // Coil's async painter loads the back arrow from a resource id. The Icon below
                // tints it with onBackground so it contrasts with the page background.
                val painter = rememberAsyncImagePainter(com.melmezo.core.R.mipmap.ic_white_back)
                Icon(
                    painter,
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.onBackground
                )
            }
        },
        modifier = modifier,
        collapsedHeight = 48.dp,
        expandedHeight = 230.dp,
        colors = colors,
        scrollBehavior = behavior
    )
}
