package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.AddShortCutType
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.bean.ShortCutMoreAction
import com.ixmefen.browser.bean.ShortcutListItem
import com.ixmefen.browser.compose.composepaging.PagingSnapshotStateItems
import com.ixmefen.browser.compose.ui.common.ImmutableImage

// Header row with a title and an add button, and below it the shortcut list.
@Composable
internal fun ShortCutScreen(
    index: Int,
    items: PagingSnapshotStateItems<ShortcutListItem>,
    click: (addType: AddShortCutType) -> Unit,
    onMoreAction: (action: ShortCutMoreAction, item: ShortCutItem, index: Int) -> Unit,
    onItemClick: (item: ShortCutItem) -> Unit,
    onRefresh: () -> Unit,
) {
    // The header takes a fixed 48dp, and the list's weight(1f) gives it all the height left below.
    Column(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 20.dp),
            contentAlignment = Alignment.Center
        ) {
            // The title sits at the start and the add icon at the end of the same Box, both inside
            // its 20dp side padding.
            Text(
                text = "快捷",
                color = colorResource(id = com.android.read.R.color.main_text_color),
                fontSize = 28.sp,
                style = TextStyle(fontWeight = FontWeight.Bold),
                modifier = Modifier.align(Alignment.CenterStart)
            )
            Column(modifier = Modifier.align(Alignment.CenterEnd)) {
                // A tap on the icon sets this to true to show the popup. Being remember rather
                // than rememberSaveable, it resets to false when the activity is recreated.
                val flag = remember { mutableStateOf(false) }
                ImmutableImage(
                    R.mipmap.ic_add_plus,
                    "添加",
                    Modifier
                        .size(24.dp)
                        .clickable {
                            flag.value = true
                        },
                )
                if (flag.value) {
                    // Composed only while the flag is set, so the first argument is always true
                    // here; the dismiss callback clears the flag, which drops the popup from
                    // composition.
                    AddShortCutPopContent(flag.value, { flag.value = false }, click)
                }
            }
        }
        // content
        ShotCutLazyList(index, items, onMoreAction, onItemClick, onRefresh, Modifier.fillMaxSize().weight(1f))
    }
}
