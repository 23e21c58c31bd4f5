// Stand-in for LazyColumnScrollbar (my.nanihadesuka.compose): draws a scrollbar thumb beside a
// LazyColumn that follows its LazyListState; dragging the thumb scrolls the list.
package my.nanihadesuka.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * Whenever the list has more items than are visible, this stub draws the thumb and never fades it.
 * It sizes and places the thumb from item counts: visible over total, and the first visible index
 * over the hidden count. The library's LazyColumnScrollbar hides the thumb while the list is idle
 * unless alwaysShowScrollBar is set.
 */
private val thickness = 6.dp

@Composable
fun LazyColumnScrollbar(
    listState: LazyListState,
    thumbColor: Color,
    thumbSelectedColor: Color,
    content: @Composable () -> Unit
) {
    Box {
        content()
        val info = listState.layoutInfo
        val total = info.totalItemsCount
        val visible = info.visibleItemsInfo.size
        if (total == 0 || visible >= total) return@Box
        var dragging by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        BoxWithConstraints(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .fillMaxHeight()
                .width(thickness * 3)
                .pointerInput(total) {
                    detectVerticalDragGestures(
                        onDragStart = { dragging = true },
                        onDragEnd = { dragging = false },
                        onDragCancel = { dragging = false }
                    ) { change, _ ->
                        val fraction = (change.position.y / size.height).coerceIn(0f, 1f)
                        scope.launch { listState.scrollToItem((fraction * (total - 1)).toInt()) }
                    }
                }
        ) {
            val thumbHeight = maxHeight * (visible.toFloat() / total)
            val top = (maxHeight - thumbHeight) *
                (listState.firstVisibleItemIndex.toFloat() / (total - visible).coerceAtLeast(1)).coerceIn(0f, 1f)
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(y = top)
                    .width(thickness)
                    .height(thumbHeight)
                    .background(
                        if (dragging) thumbSelectedColor else thumbColor,
                        RoundedCornerShape(thickness / 2)
                    )
            )
        }
    }
}
