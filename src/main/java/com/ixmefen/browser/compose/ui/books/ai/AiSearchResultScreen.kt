/*
 * Renders the screen of AI search results and the two row pieces it is built from. The entry
 * composable gets its view model through Hilt and collects the model's UI state in a
 * lifecycle-aware way. It passes that state, the back callback, the context and the model to
 * AiSearchResultScreenContent, and wraps everything in a loading dialog driven by the model's
 * loading flag. SearchItem draws a bordered pill holding an icon and text. ResultItem lays out one
 * source: a status line, its URL, stats for successful results, and action icons on the right.
 */
package com.ixmefen.browser.compose.ui.books.ai

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.TestSpeedStatus
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.LabelLightText
import com.ixmefen.browser.compose.ui.common.LoadingDialogContainer
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.compose.utils.debouncedClickable
import com.ixmefen.browser.utils.TimeUtils
import com.ixmefen.browser.view.dialog.AiSearchResult

@Composable
fun AiSearchResultScreen(
    shelfBook: ShelfBook,
    backClick: () -> Unit,
    model: AiSearchResultViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED by
    // default. The State object itself, not its value, is handed down, so the content reads it
    // where it is used.
    val state = model.uiState.collectAsStateWithLifecycle();
    val context = LocalContext.current;

    // 渲染主体内容
    LoadingDialogContainer(
        loading = model.loading,
        dismiss = { model.loading = false },
        modifier = Modifier.fillMaxSize(),
    ) {
        // The content is built inside LoadingDialogContainer, so the dialog overlays it while
        // model.loading is true. Dismissing the dialog sets model.loading back to false, which
        // hides it.
        AiSearchResultScreenContent(backClick = backClick, listState = state, shelfBook = shelfBook, context = context, viewModel = model).Content();
    }
}

@Composable
internal fun SearchItem(
    @DrawableRes imageRes: Int,
    text: String,
    modifier: Modifier = Modifier
) {
    // The row is a fixed 40dp tall, and the 20dp corner radius is half of that, so both ends of
    // the border are fully round. The icon and text are centred together as one group.
    Row(
        modifier = modifier
            .height(40.dp)
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = BrowserTheme.colors.line,
                shape = RoundedCornerShape(20.dp),
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ImmutableImage(imageRes, modifier = Modifier.size(20.dp));
        Spacer(Modifier.width(10.dp));
        BodyText(text = text);
    }
}

@Composable
internal fun ResultItem(
    item: AiSearchResultItem,
    onBindClick: () -> Unit,
    onMoreClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // IntrinsicSize.Min makes the row as tall as its content needs. The right column can then use
    // fillMaxHeight to match the text column, and its weighted spacer pushes the bind icon to the
    // bottom edge.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Failed and Loading map straight to an icon, while Success is mapped further by
                // its speed value. IDLE shares the failed icon, and TESTING shares the loading
                // one.
                val statusIcon = when (item.item.result) {
                    AiSearchResult.Failed -> R.mipmap.ic_test_speed_failed
                    AiSearchResult.Loading -> R.mipmap.ic_test_speed_testing
                    is AiSearchResult.Success -> when ((item.item.result as AiSearchResult.Success).speed) {
                        TestSpeedStatus.TESTING -> R.mipmap.ic_test_speed_testing
                        TestSpeedStatus.SUPER_FAST -> R.mipmap.ic_test_speed_super_fast
                        TestSpeedStatus.FAILED -> R.mipmap.ic_test_speed_failed
                        TestSpeedStatus.IDLE -> R.mipmap.ic_test_speed_failed
                        TestSpeedStatus.FAST -> R.mipmap.ic_test_speed_fast
                        TestSpeedStatus.NOT_FAST -> R.mipmap.ic_test_speed_not_fast
                        TestSpeedStatus.SLOW -> R.mipmap.ic_test_speed_slow
                    }
                }
                ImmutableImage(
                    id = statusIcon,
                    modifier = Modifier.height(20.dp)
                )
                Spacer(Modifier.width(4.dp))
                // Availability is treated as a fraction and truncated by toInt. For example, 0.876
                // becomes 87.6 and shows as 87%. The badge turns red only at exactly 0f, so a
                // value of 0.004 reads 0% on a purple badge.
                Text(
                    text = "${(item.item.source.availability * 100).toInt()}%可用率",
                    modifier = Modifier
                        .background(
                            Color(if (item.item.source.availability == 0f) 0xFFE02020 else 0xFF7E43FB),
                            RoundedCornerShape(10.dp)
                        )
                        .padding(horizontal = 3.dp)
                        .height(20.dp)
                        .wrapContentHeight(Alignment.CenterVertically),
                    color = Color.White,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                );
                Spacer(Modifier.width(4.dp))
                // weight(1f) gives the title whatever width remains after the icon and badge, and
                // it is kept to one line.
                BodyText(
                    text = item.item.source.title ?: "",
                    modifier = Modifier.weight(1f),
                    maxLines = 1
                );
            }
            Spacer(Modifier.height(4.dp));
            // A null chapter_url shows an empty string, so the line's space is still reserved.
            LabelLightText(
                text = item.item.source.chapter_url ?: "",
                modifier = Modifier.fillMaxWidth(),
                maxLines = 1
            );
            Spacer(Modifier.height(4.dp));
            // Stats and the latest update appear only for a Success result; every other result
            // shows the red error text instead.
            if (item.item.result is AiSearchResult.Success) {
                LabelLightText(
                    text = "共${item.item.source.sort}个链接 平均每天停留时间${TimeUtils.formatMHDTime(item.item.source.week_read_time)}",
                    modifier = Modifier.fillMaxWidth(),
                    maxLines = 1
                );
                Spacer(Modifier.height(4.dp));
                // A null or blank new_chapter skips the update line. When it is shown, the two
                // spacers put 8dp above it.
                if (!item.item.source.new_chapter.isNullOrBlank()) {
                    Spacer(Modifier.height(4.dp));
                    LabelLightText(
                        text = "${TimeUtils.formatDateTime(item.item.source.new_time * 1000)}更新：${item.item.source.new_chapter}"
                    );
                }
            } else {
                Text(
                    text = "无法获取章节列表",
                    color = MaterialTheme.colorScheme.error,
                    fontSize = 12.sp
                );
            }
        }
        Spacer(Modifier.width(5.dp))
        Column(modifier = Modifier.fillMaxHeight()) {
            // Only more_link == 1 shows the clickable arrow. Any other value puts a spacer of the
            // same size in its place, so the bind icon below stays in the same position.
            if (item.item.source.more_link == 1) {
                ImmutableImage(
                    id = R.mipmap.ic_right_arrow,
                    modifier = Modifier
                        .size(20.dp)
                        .debouncedClickable(onClick = onMoreClick)
                )
            } else {
                Spacer(modifier = Modifier.size(20.dp))
            }
            // This weighted spacer takes up the leftover column height, pushing the bind icon to
            // the bottom of the row.
            Spacer(modifier = Modifier.weight(1f))
            // The icon shows whether the source is already added, and it stays clickable in both
            // states.
            ImmutableImage(
                id = if (item.added) R.mipmap.ic_bind_source_added else R.mipmap.ic_bind_source,
                modifier = Modifier
                    .size(20.dp)
                    .debouncedClickable(onClick = onBindClick)
            )
        }
    }
}
