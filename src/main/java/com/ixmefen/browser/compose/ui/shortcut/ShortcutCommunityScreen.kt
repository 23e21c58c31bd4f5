/*
 * Shows the community shortcut list as a paged grid with a count line, a sort popup and a search
 * field. ShortCutCommunityScreen collects the view model's total-count text, paged shortcut list
 * and sort order. It hands them, with the navigator, to ShortcutCommunityScreenContent inside a
 * full dialog with a loading overlay. ShotCutLazyList lays the paged items out as ShortCutItem
 * cards; each card reports a tap with the whole item and an add tap with just its id.
 * CountAndFilter shows the count beside a sort icon that opens SortPop, whose two rows switch
 * between the hot and time orders. SearchTextField runs one search from either the keyboard's
 * search action or a hardware Enter press.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.generated.destinations.ShortcutDetailScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.result.onResult
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.bean.ShortcutListOrder
import com.ixmefen.browser.compose.composepaging.PageLazyGridIndex
import com.ixmefen.browser.compose.composepaging.PagingSnapshotStateItems
import com.ixmefen.browser.compose.composepaging.collectAsPagingSnapshotStateItems
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.FullDialogContainer
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.LabelLightText
import com.ixmefen.browser.compose.ui.common.LoadingDialogContainer
import com.ixmefen.browser.compose.ui.common.PopupContent
import com.ixmefen.browser.compose.ui.custom.CustomTextField
import com.ixmefen.browser.compose.ui.custom.UserAvatar
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

@Composable
fun ShortCutCommunityScreen(
    model: ShortcutCommunityViewModel = hiltViewModel(),
    resultRecipient: ResultRecipient<ShortcutDetailScreenDestination, String>,
    navigator: DestinationsNavigator,
) {
    // These are lifecycle-aware collections, so they pause while the screen is below STARTED. The
    // State holders themselves are passed down, not their values, so this function never reads
    // them and does not recompose when they change.
    val totalCountDesc = model.totalCountDesc.collectAsStateWithLifecycle()
    val items = model.shortCutList.collectAsPagingSnapshotStateItems()
    val order = model.order.collectAsStateWithLifecycle()
    // The detail screen returns the id of the shortcut that it has copied; the loaded item is
    // marked added.
    resultRecipient.onResult { id ->
        model.onShortcutAdded(id, items.itemList)
    }
    // The loading overlay is driven by model.loadingDialog. The lambda passed as its second
    // argument clears that flag, which is the only path in this function that sets it back to
    // false.
    FullDialogContainer {
        LoadingDialogContainer(
            model.loadingDialog,
            { model.loadingDialog = false },
            Modifier.fillMaxSize()
        ) {
            ShortcutCommunityScreenContent(navigator, model, items, totalCountDesc, order)
        }
    }
}

@Composable
internal fun ShotCutLazyList(
    items: PagingSnapshotStateItems<ShortCutItem>,
    itemClick: (ShortCutItem) -> Unit,
    addClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Cells are keyed by the shortcut id, so Compose ties each cell's state and its placement
    // animation to the shortcut rather than to its position. The ids must therefore be unique
    // across the loaded items, since lazy layouts reject duplicate keys. Spacing between cells and
    // the vertical content padding are all 9dp.
    PageLazyGridIndex(
        items,
        2,
        modifier,
        key = {
            items[it].id
        },
        contentPadding = PaddingValues(vertical = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(9.dp),
        verticalArrangement = Arrangement.spacedBy(9.dp)
    ) { _, item ->
        ShortCutItem(
            item.avatar,
            item.username,
            item.color,
            item.name,
            item.desc,
            item.added,
            {
                // Only the id is handed to the add callback, while a card tap passes the whole
                // item.
                addClick(item.id)
            },
            Modifier
                .animateItem(fadeInSpec = null, fadeOutSpec = null)
                .clickable {
                    itemClick(item)
                }
        )
    }


}

@Composable
internal fun ShortCutItem(
    avatar: String,
    username: String,
    color: String,
    name: String,
    desc: String,
    added: Boolean,
    onAddClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A blank color falls back to the theme's MainColor. Otherwise the value must be bare hex
    // digits, because a '#' is prepended before parsing: "FF5722" becomes "#FF5722". parseColor
    // throws IllegalArgumentException for any string it cannot parse.
    val colorVal = if (color.isBlank()) {
        colorResource(id = com.melmezo.core.R.color.MainColor)
    } else {
        Color(android.graphics.Color.parseColor("#$color"))
    }
    Row(
        modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .background(colorVal, shape = RoundedCornerShape(10.dp))
            .padding(start = 16.dp, end = 10.dp, top = 19.dp, bottom = 19.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(
                text = name,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = desc.ifBlank { "-" },
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                UserAvatar(username, avatar, modifier = Modifier.size(16.dp))
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = username,
                    color = Color.White,
                    fontSize = 11.sp
                )
            }
        }
        Spacer(modifier = Modifier.width(5.dp))

        Box(
            Modifier.fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            // The icon reflects the added flag, and the click below is disabled once the shortcut
            // is added, so the same card cannot trigger onAddClick a second time.
            val res = if (added) {
                R.mipmap.ic_added_shortcut
            } else {
                R.mipmap.ic_white_add_plus
            }
            ImmutableImage(
                res, null,
                Modifier
                    .size(20.dp)
                    .align(Alignment.TopCenter)
                    .clickable(enabled = !added, onClick = onAddClick)
            )
            // This second icon is purely decorative here; it has no click handler and sits at the
            // bottom of the column matched to the text height.
            ImmutableImage(
                R.mipmap.ic_white_gantan,
                null,
                Modifier
                    .size(20.dp)
                    .align(Alignment.BottomCenter)
            )
        }

    }
}

@Preview(showBackground = true)
@Composable
private fun ShortCutItemPreview() {
    BrowserTheme {
    }
}

@Composable
internal fun CountAndFilter(
    totalCount: String,
    order: ShortcutListOrder,
    orderClick: (ShortcutListOrder) -> Unit
) {
    // Popup visibility is local to this composable and remembered only while it stays in
    // composition, so leaving and returning closes the popup.
    val orderVisible = remember {
        mutableStateOf(false)
    }
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        LabelLightText(totalCount, Modifier.align(Alignment.CenterStart))
        Column(modifier = Modifier.align(Alignment.CenterEnd)) {
            ImmutableImage(
                R.mipmap.ic_sort,
                null,
                Modifier
                    .size(24.dp)
                    .clickable { orderVisible.value = true })
            // SortPop is composed only while visible, so the popup leaves composition when the
            // flag drops. Picking an order reports it first and then hides the popup.
            if (orderVisible.value)
                SortPop(orderVisible.value, { orderVisible.value = false }, order) {
                    orderClick(it)
                    orderVisible.value = false
                }
        }

    }

}


@Composable
private fun SortPop(
    visible: Boolean,
    onDismiss: () -> Unit,
    order: ShortcutListOrder,
    orderClick: (ShortcutListOrder) -> Unit
) {
    PopupContent(visible, onDismiss) {
        Column(Modifier.fillMaxWidth()) {
            // Tapping the hot row toggles direction when hot ordering is already active and
            // otherwise starts at HOT_DESC. For example, HOT_DESC gives HOT_ASC, HOT_ASC gives
            // HOT_DESC, and TIME_ASC gives HOT_DESC. This row only reports the new order; it never
            // changes the order value itself.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable(onClick = {
                        if (order == ShortcutListOrder.HOT_DESC) {
                            orderClick(ShortcutListOrder.HOT_ASC)
                        } else if (order == ShortcutListOrder.HOT_ASC) {
                            orderClick(ShortcutListOrder.HOT_DESC)
                        } else {
                            orderClick(ShortcutListOrder.HOT_DESC)
                        }
                    })
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The fixed 20dp box reserves the icon's space even when this row's order is
                // inactive and no icon is drawn, so both row labels stay aligned.
                Box(Modifier.size(20.dp)) {
                    if (order == ShortcutListOrder.HOT_DESC || order == ShortcutListOrder.HOT_ASC) {
                        ImmutableImage(
                            if (order == ShortcutListOrder.HOT_ASC) {
                                R.mipmap.ic_sort_asc
                            } else {
                                R.mipmap.ic_sort_desc
                            },
                            null,
                            Modifier.size(20.dp)
                        )
                    }
                }
                Spacer(modifier = Modifier.width(4.dp))
                BodyText("热度")
            }
            // The time row follows the same rule as the hot row: TIME_DESC and TIME_ASC swap with
            // each other, and any hot order switches to TIME_DESC.
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable(onClick = {
                        if (order == ShortcutListOrder.TIME_DESC) {
                            orderClick(ShortcutListOrder.TIME_ASC)
                        } else if (order == ShortcutListOrder.TIME_ASC) {
                            orderClick(ShortcutListOrder.TIME_DESC)
                        } else {
                            orderClick(ShortcutListOrder.TIME_DESC)
                        }
                    })
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(Modifier.size(20.dp)) {
                    // An arrow is shown only when a time order is active, and it points up for
                    // TIME_ASC and down for TIME_DESC.
                    if (order == ShortcutListOrder.TIME_ASC || order == ShortcutListOrder.TIME_DESC) {
                        ImmutableImage(
                            if (order == ShortcutListOrder.TIME_ASC) {
                                R.mipmap.ic_sort_asc
                            } else {
                                R.mipmap.ic_sort_desc
                            },
                            null,
                            Modifier.size(20.dp)
                        )
                    }
                }
                Spacer(modifier = Modifier.width(4.dp))
                BodyText("添加时间")
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun CountAndFilterPreview() {
    BrowserTheme {
    }
}

@Composable
internal fun SearchTextField(
    text: String,
    onValueChange: (String) -> Unit,
    onSearch: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val keyboard = LocalSoftwareKeyboardController.current
    // Both search paths share this lambda, so the IME search key and a hardware Enter behave
    // alike. It hides the soft keyboard, when one is available, before passing the text from the
    // latest composition to onSearch.
    val onSearchExplicitlyTriggered: () -> Unit = {
        keyboard?.hide()
        onSearch(text)
    }
    CustomTextField(
        text,
        onValueChange,
        modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(colorResource(id = com.melmezo.core.R.color.windowBackgroundColor))
            .border(
                1.dp,
                colorResource(id = com.android.read.R.color.main_text_color),
                shape = RoundedCornerShape(26.dp)
            )
            .onKeyEvent {
                // Enter is consumed on both key down and key up, but the search fires only on the
                // down event, so one press runs exactly one search and no newline reaches the
                // single-line field. Any other key returns false and is left for the text field to
                // handle.
                if (it.key == Key.Enter) {
                    if (it.type == KeyEventType.KeyDown) onSearchExplicitlyTriggered()
                    true
                } else {
                    false
                }
            },
        Alignment.CenterStart,
        placeholderText = "搜索快捷方式",
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Search,
        ),
        keyboardActions = KeyboardActions(
            onSearch = { onSearchExplicitlyTriggered() },
        ),
        singleLine = true
    )
}
