/*
 * Shared Compose building blocks for the browser screens: drawing modifiers, dp/px conversion, two
 * modal bottom sheets, a dropdown popup, a full-width action button, empty and divider
 * placeholders, a Coil-backed book cover and a container that renders a Result. Sheet and popup
 * backgrounds come from the core module's colour resources, so the two sheets share one look.
 * BottomSheet is driven by a caller-owned MutableState flag, and both its dismiss callback and the
 * close lambda it hands to content reset that flag to false. BookCover and LoadingContainer choose
 * what to draw from observed state: the image load state in one, and the Result variant in the
 * other.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package com.ixmefen.browser.compose.ui.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.navigationBarsIgnoringVisibility
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter
import coil3.compose.rememberConstraintsSizeResolver
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.placeholder

import com.melmezo.core.R as CoreR
import com.ixmefen.browser.R
import com.ixmefen.browser.compose.composepaging.DefaultLoadMoreErrorContent
import com.ixmefen.browser.compose.utils.Result

import kotlinx.coroutines.launch

/**
 * Draws a fixed red dot behind the element's content. Its centre is 6dp from the top and left
 * edges and its radius is 3dp, so it covers the 3dp to 9dp band on both axes.
 */
fun Modifier.notificationDot() = composed {
    //画出圆点
    drawWithCache {
        onDrawBehind {
            //圆点坐标
            val drawCenter = Offset(x = 6.dp.toPx(), y = 6.dp.toPx())
            drawCircle(brush = SolidColor(Color(0xFFF20C00)), radius = 3.dp.toPx(), center = drawCenter)
        }
    }
}

/**
 * Draws a dashed rounded rectangle the size of the element, behind its content. The stroke is
 * centred on the bounds, so half its width falls outside the element.
 */
fun Modifier.dashedBorder(
    strokeWidth: Dp,
    color: Color,
    cornerRadiusDp: Dp
) = composed{

    // LocalDensity can only be read in composition, which is why composed is used; the pixel
    // values are fixed here and captured by the draw lambda.
    val density = LocalDensity.current
    val strokeWidthPx = with(density) { strokeWidth.toPx() }
    val cornerRadiusPx = with(density) { cornerRadiusDp.toPx() }

    this.then(
        Modifier.drawWithCache {
            onDrawBehind {
                // The dash intervals are raw pixels, 10 on and 10 off, so dashes look shorter on
                // denser screens while the stroke width scales with density.
                val stroke = Stroke(
                    width = strokeWidthPx,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                )
                drawRoundRect(
                    color = color,
                    cornerRadius = CornerRadius(cornerRadiusPx),
                    style = stroke
                )
            }
        }
    )
}

/**
 * Composable only because it reads LocalDensity. For example, 4.dp at density 3 gives 12f.
 */
@Composable
fun Dp.dpToPx(): Float {
    return with(LocalDensity.current) {
        this@dpToPx.toPx()
    }
}

/**
 * The receiver is taken as pixels. For example, 48 at density 3 gives 16.dp.
 */
@Composable
fun Int.pxToDp(): Dp {
    return with(LocalDensity.current) {
        this@pxToDp.toDp()
    }
}

/**
 * Shows a full-height sheet only while show.value is true. Content receives a close lambda that
 * animates the sheet away before clearing the flag, rather than removing it abruptly.
 */
@Composable
fun BottomSheet(
    show: MutableState<Boolean>,
    content: @Composable ColumnScope.(onDismiss: () -> Unit) -> Unit
) {
    if (show.value) {
        // The state is remembered inside the if block, so every showing starts from a fresh state
        // and opens fully expanded.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val scope = rememberCoroutineScope()
        // The top padding is half the status bar height converted back to dp. For example, a 72px
        // bar at density 3 gives 36px, which is 12.dp.
        val density = LocalDensity.current

        // BottomSheet
        ModalBottomSheet(
            onDismissRequest = { show.value = false },
            modifier = Modifier.padding(top = (WindowInsets.statusBars.getTop(density) / 2).pxToDp()) ,
            sheetState = sheetState,
            containerColor = colorResource(id = CoreR.color.sheetBackgroundColor),
            tonalElevation = 0.dp,
        ) {
            // Swipe or scrim dismissal goes through onDismissRequest, while the content's own
            // close requests go through this lambda.
            content {
                // 关闭 BottomSheet
                scope.launch { sheetState.hide() }.invokeOnCompletion {
                    // invokeOnCompletion also runs when the hide coroutine is cancelled; the sheet
                    // is then still visible, the flag stays true and the sheet remains composed.
                    if (!sheetState.isVisible) {
                        show.value = false
                    }
                }
            }
        }
    }
}

/**
 * Its presence is decided by whether the caller composes it, and dismissal is reported only
 * through onDismissRequest. Unlike BottomSheet, the content gets no close lambda.
 */
@Composable
fun BottomSheet2(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    dragHandle: @Composable (() -> Unit)? = { BottomSheetDefaults.DragHandle() },
    sheetMaxWidth: Dp = BottomSheetDefaults.SheetMaxWidth,
    properties: ModalBottomSheetProperties = ModalBottomSheetDefaults.properties,
    windowInsets: @Composable () -> WindowInsets = { BottomSheetDefaults.windowInsets },
    // 可以决定展开时是否还要填充导航栏
    content: @Composable ColumnScope.() -> Unit
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        sheetMaxWidth = sheetMaxWidth,
        containerColor = colorResource(id = CoreR.color.sheetBackgroundColor),
        tonalElevation = 0.dp,
        dragHandle = dragHandle,
        contentWindowInsets = windowInsets,
        properties = properties,
    ) {
        // Content comes first; the spacer is added after it, below the last row.
        content()
        // The spacer takes the navigation bar height even when the bars are hidden, so the last
        // content stays above the bar area.
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBarsIgnoringVisibility))
    }
}

/**
 * Lets a child extend across its parent's horizontal padding. The max width grows by twice the
 * padding, and the reported oversized width is coerced by Compose, which centres the result. For
 * example, with a 300px max and 16dp at density 3, the limit becomes 396px and a filling child
 * sticks out 48px on each side.
 */
fun Modifier.ignoreHorizontalParentPadding(horizontal: Dp) = layout { measurable, constraints ->
    val placeable = measurable.measure(
        constraints.copy(
            maxWidth = constraints.maxWidth + horizontal.roundToPx() * 2
        )
    )
    // The layout reports the child's full width, not the incoming max, which is what triggers the
    // centring described above.
    layout(placeable.width, placeable.height) {
        placeable.place(0, 0)
    }
}

/**
 * Wraps DropdownMenu with the popup background colour from the core resources. The caller owns
 * expanded and must set it to false in onDismissRequest.
 */
@Composable
fun PopupContent(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset(0.dp,0.dp),
    content: @Composable ColumnScope.() -> Unit
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = modifier.background(color = colorResource(id = CoreR.color.popBackgroundColor)),
        offset = offset
    ) {
        content()
    }
}

/**
 * Thin wrapper over Image that takes a drawable resource id in place of a painter, with
 * ContentScale.Fit as the default.
 */
@Composable
fun ImmutableImage(
    @DrawableRes id: Int,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    scale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
) {
    Image(
        painter = painterResource(id),
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment,
        contentScale = scale,
        alpha = alpha,
        colorFilter = colorFilter
    )
}

/**
 * Full-width button, 44dp high, using the theme's primary colours, with disabled variants at 0.5
 * and 0.3 alpha.
 */
@Composable
fun ActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    @DrawableRes iconId: Int = 0,
) {
    val shape = MaterialTheme.shapes.extraLarge
    val colors = ButtonColors(
        containerColor = MaterialTheme.colorScheme.primary,
        contentColor = MaterialTheme.colorScheme.onPrimary,
        disabledContainerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
        disabledContentColor = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.3f),
    )
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(44.dp),
        enabled = enabled,
        shape = shape,
        colors = colors
    ) {
        // Android resource ids are never 0, so the default 0 means no icon and only the label is
        // shown.
        if (iconId != 0) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                ImmutableImage(id = iconId, modifier = Modifier.size(20.dp))
                Spacer(modifier = Modifier.width(8.dp))
                // The label colour is set explicitly to white, so contentColor from ButtonColors
                // does not apply to it; a disabled label is drawn at half alpha.
                Text(text = text, color = if (enabled) Color.White else Color.White.copy(alpha = 0.5f), fontSize = 16.sp)
            }
        } else {
            Text(text = text, color = if (enabled) Color.White else Color.White.copy(alpha = 0.5f), fontSize = 16.sp)
        }
    }
}

/**
 * Fills all available space and centres a 150dp illustration with a label beneath it.
 */
@Composable
fun EmptyContent(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Image(
                modifier = Modifier
                    .size(150.dp),
                painter = painterResource(id = CoreR.mipmap.ic_empty_view),
                contentDescription = null
            )
            Text(
                text = "暂无数据",
                fontSize = 16.sp,
                color = colorResource(id = CoreR.color.second_text_color),
                modifier = Modifier
                    .padding(top = 10.dp)
                    .align(Alignment.CenterHorizontally)
            )
        }
    }
}

/**
 * A full-width horizontal line, 1dp high, in the main line colour.
 */
@Composable
fun LineDivider(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(color = colorResource(id = CoreR.color.mainLineColor))
            .height(1.dp)
    )
}

/**
 * A cover at a 0.731 width-to-height ratio, clipped to 8dp corners. For example, a 100dp width
 * gives a height of about 136.8dp.
 */
@Composable
fun BookCover(data: String?, title: String?, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()//fillMaxWidth 占据所有可用宽度
            .aspectRatio(0.731f)
            .clip(RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // Attached to the Image below, so the request size follows the Image's measured
        // constraints rather than the source size.
        val sizeResolver = rememberConstraintsSizeResolver()
        val context = LocalContext.current
        // The same background drawable serves as both placeholder and error image. A null data
        // value also ends in Coil's error state.
        val painter = rememberAsyncImagePainter(
            ImageRequest.Builder(context)
                .data(data)
                .size(sizeResolver)
                .placeholder(R.drawable.shelf_book_bg_img)
                .error(R.drawable.shelf_book_bg_img)
                .build()
        )
        // Observing the painter state recomposes the cover when loading finishes or fails, which
        // is what lets the title overlay appear.
        val state by painter.state.collectAsStateWithLifecycle()
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize().then(sizeResolver),
        )
        // On failure the title is drawn over the fallback drawable; a null title shows as empty
        // text.
        if (state is AsyncImagePainter.State.Error) { // 加载失败，就显示标题
            Text(
                text = title ?: "",
                color = colorResource(id = R.color.white),
                fontSize = 10.sp,
                modifier = Modifier.padding(start = 8.dp, top = 20.dp, end = 8.dp).fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * A 30dp touch target with a 16dp icon centred in it. The new value is passed to toggleSelect, and
 * the caller must feed it back through checked, because this composable keeps no state of its own.
 */
@Composable
fun CheckBtn(checked: Boolean, toggleSelect: (Boolean) -> Unit = {}, modifier: Modifier) {
    Box(modifier = modifier.size(30.dp)
        .toggleable(value = checked, onValueChange = { toggleSelect(!checked) }),
        contentAlignment = Alignment.TopStart){
        Image(
            modifier = Modifier
                .size(16.dp)
                .align(Alignment.Center),
            painter = painterResource(id = if (checked) R.mipmap.ic_image_seleted else R.mipmap.ic_image_normal),
            contentDescription = null
        )
    }
}

/**
 * Renders one of three branches from the Result: an error message with a retry action, a centred
 * spinner, or the caller's content with the Success value already narrowed.
 */
@Composable
fun <T : Any> LoadingContainer(
    result: Result<T>,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable (Result.Success<T>) -> Unit,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        when (result) {
            is Result.Error -> DefaultLoadMoreErrorContent(result.exception.message ?: "", onRetry)
            // The spinner sits in a full-width band with 20dp of vertical padding, not across the
            // whole container.
            Result.Loading -> Box(modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = MaterialTheme.colorScheme.primary)
            }
            is Result.Success -> content(result)
        }
    }
}
