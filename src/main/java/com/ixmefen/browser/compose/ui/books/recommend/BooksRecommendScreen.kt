/*
 * Renders a screen of recommended books and the building blocks for its sections: a section title
 * row, horizontal book rows and single book cards. The screen reads a lifecycle-aware list state
 * from its view model and hands it to a loading container. Once data is present, the container
 * draws one lazy column entry per book. Each row composable loops over its book list by index and
 * delegates each cell to a per-row item composable. The card composables only lay out a cover
 * image and text.
 */
@file:OptIn(
    androidx.compose.material3.ExperimentalMaterial3Api::class,
    androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi::class,
)

package com.ixmefen.browser.compose.ui.books.recommend

import android.app.Activity
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.LabelLightText
import com.ixmefen.browser.compose.ui.common.LabelSecondText
import com.ixmefen.browser.compose.ui.common.LoadingContainer
import com.ixmefen.browser.compose.ui.common.RemoteImage

@Composable
fun BooksRecommendScreen(navigator: DestinationsNavigator){
    val viewModel:BooksRecommendViewModel = hiltViewModel()
    // Collection pauses while the lifecycle is below STARTED, and each new emission recomposes the
    // loading container.
    val list by viewModel.list.collectAsStateWithLifecycle()
    // Despite its name, this holds the current Context, which is passed unchanged to every item.
    val activity = LocalContext.current
    LoadingContainer(result = list, onRetry = { }) { data ->
        LazyColumn(modifier = Modifier
            .fillMaxSize()
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)){
            // Keying by uuid keeps item state attached to the right book when the list changes.
            // Two books with the same uuid would make the LazyColumn throw.
            items(data.data.size, key = { data.data[it].uuid }) { index ->
                BooksRecommendItem(data.data, activity, index)
            }
        }
    }

}

@Composable
internal fun BooksRecommendTitle(title: String, modifier: Modifier = Modifier) {
    // The positional arguments are the horizontal arrangement (Start) and the vertical alignment
    // (CenterVertically).
    Row(
        modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 12.dp), Arrangement.Start,
        Alignment.CenterVertically
    ) {
        BodyText(title, weight = FontWeight.Bold)
        // The weighted spacer takes all free width, which pushes the "更多" label and the arrow to
        // the row's end.
        Spacer(modifier = Modifier.weight(1f))
        BodyText("更多")
        ImmutableImage(id = R.mipmap.ic_right_arrow, modifier = Modifier.size(16.dp))
    }
}

@Composable
internal fun NewBookList(books: List<BookInfo>, onBookClick: (BookInfo) -> Unit, modifier: Modifier = Modifier) {
    val state = rememberLazyListState()
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp
    // The cast throws if the composition's Context is not an Activity, so this row must be hosted
    // directly in an Activity.
    val windowSizeClass = calculateWindowSizeClass(activity = LocalContext.current as Activity)
    // Item width: most of the screen on compact widths, a fraction of it otherwise
    val windowWidthModifier = remember(windowSizeClass) {
        // For example, a 400dp compact screen gives 340dp. A 900dp screen gives 300 + 112 = 412dp,
        // because both divisions are on integers. The value is remembered only per size class, so
        // a width change inside the same class keeps the old item width.
        if (windowSizeClass.widthSizeClass == WindowWidthSizeClass.Compact) {
            (screenWidth * 0.85).toFloat().dp
        } else {
            (screenWidth / 3 + screenWidth / 8).dp
        }
    }
    // Snapping to Start makes each fling settle with an item aligned to the row's leading edge.
    val snapBehavior = rememberSnapFlingBehavior(lazyListState = state, snapPosition = SnapPosition.Start)
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        state = state,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        flingBehavior = snapBehavior
    ) {
        // No key is given, so items are identified by position only.
        items(books.size) { index ->
            NewBookListItem(books, windowWidthModifier, onBookClick, index)
        }
    }
}

@Composable
internal fun NewBookItem(
    title: String,
    secondaryText: String,
    lightText: String,
    imageUrl: String,
    modifier: Modifier = Modifier
) {
    // Top alignment keeps the first text line level with the top of the cover.
    Row(modifier, verticalAlignment = Alignment.Top) {
        RemoteImage(model = imageUrl, modifier = Modifier
            .size(80.dp, 108.dp).clip(RoundedCornerShape(8.dp)))
        Spacer(modifier = Modifier.width(8.dp))
        // The column fills the width left after the 80dp cover and the 8dp gap. That bounded width
        // is what lets each single-line text ellipsize.
        Column(Modifier.fillMaxWidth()) {
            BodyText(title , modifier = Modifier.fillMaxWidth(), maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(modifier = Modifier.height(5.dp))
            LabelSecondText(secondaryText, modifier = Modifier.fillMaxWidth(), maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(modifier = Modifier.height(5.dp))
            LabelLightText(lightText, modifier = Modifier.fillMaxWidth(), maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
@Composable
internal fun NormalNoTitleBookList(books: List<BookInfo>, onBookClick: (BookInfo) -> Unit, modifier: Modifier = Modifier){
    // The layout matches NormalBookList and differs only in the cell composable it calls.
    LazyRow(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)){
        items(books.size){ index ->
            NormalNoTitleBookListItem(books, onBookClick, index)
        }
    }
}
@Composable
internal fun NormalBookList(books: List<BookInfo>, onBookClick: (BookInfo) -> Unit, modifier: Modifier = Modifier){
    LazyRow(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)){
        items(books.size){ index ->
            NormalBookListItem(books, onBookClick, index)
        }
    }
}

@Composable
internal fun NormalBookItem(imageUrl: String, title: String, modifier: Modifier = Modifier, showTitle: Boolean = true){
    // The column width equals the cover width, so the title is laid out within the cover's 95dp.
    Column(modifier.width(95.dp)){
        RemoteImage(model = imageUrl, modifier = Modifier.size(95.dp, 129.dp).clip(RoundedCornerShape(8.dp)))
        // When the title is hidden, the spacer is dropped too, leaving the card exactly 129dp
        // tall.
        if (showTitle){
            Spacer(Modifier.height(8.dp))
            BodyText(text = title)
        }
    }
}
