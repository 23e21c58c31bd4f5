/*
 * Builds the Compose UI for browser shortcuts: a square shortcut card and several popup menus that
 * turn a tap into an enum action for the caller. Every menu wraps a Column in PopupContent, which
 * is driven by a show flag. Each item first passes its enum value to the caller's callback and
 * then calls onDismissRequest, so whoever owns the flag must set it back to false for the popup to
 * close. SquareShotCutItem owns such a flag for its more-actions menu. It forwards the integer
 * flags listen, skipRead and autoTranslate, where a value of 1 switches the title icon and the
 * menu wording.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.AddShortCutType
import com.ixmefen.browser.bean.ShortCutMoreAction
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.compose.ui.common.PopupContent
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

/**
 * Three-item add menu reporting MANUAL, IMPORT or FROM_COMMUNITY. It stays open for as long as
 * show is true, and each item asks for dismissal right after reporting its type.
 */
@Composable
internal fun AddShortCutPopContent(
    show: Boolean,
    onDismissRequest: () -> Unit,
    onClick: (AddShortCutType) -> Unit
) {
    PopupContent(expanded = show, onDismissRequest = onDismissRequest) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // fillMaxWidth precedes clickable, so the whole width is the tap target. The 9dp
            // vertical padding comes after clickable, so it also lies inside that target.
            Text(
                text = "手动添加链接",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Reporting comes first and closing second; every item in this file
                        // repeats this two-step order.
                        onClick(AddShortCutType.MANUAL)
                        onDismissRequest()
                    }
                    .padding(horizontal = 0.dp, vertical = 9.dp),
                color = colorResource(com.android.read.R.color.main_text_color),
                fontSize = 13.sp,
            )
            Text(
                text = "导入配置文件",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onClick(AddShortCutType.IMPORT)
                        onDismissRequest()
                    }
                    .padding(horizontal = 0.dp, vertical = 9.dp),
                color = colorResource(com.android.read.R.color.main_text_color),
                fontSize = 13.sp,
            )
            Text(
                text = "从社区添加",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onClick(AddShortCutType.FROM_COMMUNITY)
                        onDismissRequest()
                    }
                    .padding(horizontal = 0.dp, vertical = 9.dp),
                color = colorResource(com.android.read.R.color.main_text_color),
                fontSize = 13.sp,
            )
        }
    }
}

/**
 * Two-item version of the same pattern, reporting SortCutEditType.EDIT or DELETE. Both rows share
 * one text color, unlike the red delete entry in ShortCutMorePopContent.
 */
@Composable
private fun EditSortCutPopContent(
    show: Boolean,
    onDismissRequest: () -> Unit,
    onClick: (SortCutEditType) -> Unit
) {
    PopupContent(expanded = show, onDismissRequest = onDismissRequest) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "编辑",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onClick(SortCutEditType.EDIT)
                        onDismissRequest()
                    }
                    .padding(horizontal = 0.dp, vertical = 9.dp),
                color = colorResource(com.android.read.R.color.main_text_color),
                fontSize = 13.sp,
            )
            Text(
                text = "删除",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onClick(SortCutEditType.DELETE)
                        onDismissRequest()
                    }
                    .padding(horizontal = 0.dp, vertical = 9.dp),
                color = colorResource(com.android.read.R.color.main_text_color),
                fontSize = 13.sp,
            )
        }
    }
}

const val DEFAULT_ICON_SRC =
    "https://assets-certify.alicdn.com/1744767517f6afa06cdfba7f9eecbc6e750cb180257e022df0225630728c3bbe/material/5e9e62db3f0bc.png"

/**
 * Square card that shows a shortcut's name and description and opens its more-actions menu. The
 * integer flags are compared only with 1, so any other value, such as 0 or 2, counts as off.
 */
@Composable
fun SquareShotCutItem(
    color: String,
    name: String,
    desc: String,
    listen: Int,
    share: Boolean,
    useNum: Int,
    skipRead: Int,
    autoTranslate: Int,
    translateLanguage: String,
    onMoreClick: (ShortCutMoreAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // aspectRatio(1f) after fillMaxWidth makes the height equal the available width. background
    // comes before padding, so the colored rounded square also covers the padding area. A blank
    // color falls back to the MainColor resource. Otherwise FF5722 becomes #FF5722 for parseColor,
    // which reads #RRGGBB or #AARRGGBB.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .background(
                // color is a hex string without the leading '#'
                color = if (color.isBlank()) colorResource(id = com.melmezo.core.R.color.MainColor) else Color(
                    android.graphics.Color.parseColor("#${color}")
                ),
                shape = RoundedCornerShape(10.dp)
            )
            .padding(start = 16.dp, top = 19.dp, end = 10.dp, bottom = 19.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives this column all the width left after the 5dp spacer and the icon
        // column, which keeps the more button at the right edge.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
        ) {
            // The "image" key must match the key in inlineContent. Only listen 1 places the
            // icon, and the two spaces separate it from the name.
            val text = buildAnnotatedString {
                if (listen == 1) {
                    appendInlineContent("image")
                    append("  ${name}")
                } else {
                    append(name)
                }
            }
            // Rebuilt on every recomposition. The placeholder is 18sp square, so it scales with
            // the font scale like the 14sp title, and TextCenter centers it on the text line.
            val inlineContent = mapOf(
                Pair(
                    "image",
                    InlineTextContent(
                        Placeholder(
                            width = 18.sp,
                            height = 18.sp,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                        )
                    ) { ImmutableImage(R.mipmap.ic_game) }
                )
            )
            // Weights 1 and 2 split the height left after the 10dp spacer, giving the title one
            // third and the description two thirds. With 150dp of content height, the remaining
            // 140dp becomes about 46.7dp and 93.3dp.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                inlineContent = inlineContent,
                text = text,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(10.dp))
            // wrapContentHeight(Alignment.Bottom) keeps the text at its own height and pins it to
            // the bottom of its slot. A blank desc shows a dash, so the slot is never empty.
            Text(
                modifier = Modifier
                    .weight(2f)
                    .wrapContentHeight(Alignment.Bottom),
                text = desc.ifBlank {
                    "-"
                },
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis
            )
        }
        Spacer(modifier = Modifier.width(5.dp))
        // This column has no weight, so it takes only the width of the 20dp icon.
        Column {
            // Whether the more-actions popup is shown
            var state by remember { mutableStateOf(false) }
            // Tapping only opens the menu. Closing happens through onDismissRequest, including
            // after any item is chosen.
            ImmutableImage(
                modifier = Modifier
                    .size(20.dp)
                    .clickable {
                        state = true
                    },
                id = R.mipmap.ic_white_three_dot_more,
            )
            // translateLanguage is passed by position among named arguments. It fills the seventh
            // parameter, translateLang, because every argument before it is in its declared
            // position. onMoreClick is handed through unchanged, so the card's caller receives
            // every menu action.
            ShortCutMorePopContent(
                shared = share,
                shareNum = useNum,
                listen = listen,
                skipRead = skipRead,
                show = state,
                autoTranslate = autoTranslate,
                translateLanguage,
                onDismissRequest = {
                    state = false
                },
                click = onMoreClick
            )
        }
    }
}

// Popup content of the shortcut more-actions menu; every item reports its action and closes the popup.
@Composable
internal fun ShortCutMorePopContent(shared : Boolean, shareNum : Int,listen:Int, skipRead:Int, show: Boolean, autoTranslate:Int, translateLang: String, onDismissRequest: () -> Unit, click: (ShortCutMoreAction) -> Unit)
{
    // The items form three groups separated by spaced LineDividers: per-shortcut toggles, sharing,
    // and edit/style/export/pin. Delete is set apart at the bottom.
    PopupContent(
        expanded = show,
        onDismissRequest = onDismissRequest) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Each toggle label is chosen from its flag: exactly 1 gives the cancel wording and
            // anything else the enable wording. The action sent is the same either way, so the
            // caller must flip the stored flag itself.
            PopItem(if(listen==1) "取消自动进入听书" else "设置为听书", ShortCutMoreAction.LISTEN) {
                click(it)
                onDismissRequest()
            }
            PopItem(if (skipRead==1) "取消自动跳过已读" else "设置自动跳过已读", ShortCutMoreAction.SKIP_READ) {
                click(it)
                onDismissRequest()
            }
            PopItem(if (autoTranslate==1) "取消自动翻译" else "设置自动翻译", ShortCutMoreAction.AUTO_TRANSLATE) {
                click(it)
                onDismissRequest()
            }
            Spacer(Modifier.height(5.dp))
            LineDivider()
            Spacer(Modifier.height(5.dp))
            PopItem("分享", ShortCutMoreAction.SHARE_SHORTCUT) {
                click(it)
                onDismissRequest()
            }
            // Both branches send SHARE_TO_COMMUNITY and only the label differs, so the caller must
            // check its own shared state to tell sharing from unsharing. When shared, shareNum is
            // put into the gray suffix, so 3 shows as 3 inside the parentheses.
            if (shared)
            {
                var desc = "（已被复用${shareNum}次）"
                PopItem2("取消共享", desc, ShortCutMoreAction.SHARE_TO_COMMUNITY) {
                    click(it)
                    onDismissRequest()
                }
            } else {
                PopItem("共享到社区", ShortCutMoreAction.SHARE_TO_COMMUNITY) {
                    click(it)
                    onDismissRequest()
                }

            }
            Spacer(Modifier.height(5.dp))
            LineDivider()
            Spacer(Modifier.height(5.dp))
            PopItem("编辑", ShortCutMoreAction.EDIT) {
                click(it)
                onDismissRequest()
            }
            PopItem("修改样式", ShortCutMoreAction.EDIT_STYLE) {
                click(it)
                onDismissRequest()
            }
            PopItem("导出配置文件（json）", ShortCutMoreAction.EXPORT_JSON) {
                click(it)
                onDismissRequest()
            }
            PopItem("置顶", ShortCutMoreAction.ZHI_DING) {
                click(it)
                onDismissRequest()
            }

            Spacer(Modifier.height(5.dp))
            LineDivider()
            Spacer(Modifier.height(5.dp))
            // Built inline rather than with PopItem so it can use the red color resource. Like
            // every other item, it sends its action, DELETE, and then closes the popup.
            Text("删除", modifier = Modifier
                .clickable {
                    click(ShortCutMoreAction.DELETE)
                    onDismissRequest()
                }
                .fillMaxWidth()
                .padding(vertical = 5.dp), color = colorResource(com.melmezo.core.R.color.red), fontSize = 13.sp)
        }
    }


}

/**
 * Full-width menu row that reports its fixed action on tap. It does not dismiss anything itself,
 * so every caller's lambda also calls onDismissRequest. clickable comes before padding, so the 5dp
 * padding is part of the tap target.
 */
@Composable
private fun PopItem(
    desc: String, action: ShortCutMoreAction, onMoreAction: (ShortCutMoreAction) -> Unit
) {
    Text(
        text = desc,
        modifier = Modifier
            .clickable {
                onMoreAction(action)
            }
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        color = colorResource(com.android.read.R.color.main_text_color),
        fontSize = 13.sp
    )
}

/**
 * Row version of PopItem: a main label, then a secondary text in third_text_color 8dp to its
 * right. The shortcut parameter is only that secondary text. The whole row, not just the labels,
 * takes the tap.
 */
@Composable
private fun PopItem2(
    desc: String,
    shortcut: String,
    action: ShortCutMoreAction,
    onMoreAction: (ShortCutMoreAction) -> Unit
) {
    Row(
        modifier = Modifier
            .clickable {
                onMoreAction(action)
            }
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = desc,
            color = colorResource(com.android.read.R.color.main_text_color),
            fontSize = 13.sp
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = shortcut,
            color = colorResource(com.android.read.R.color.third_text_color),
            fontSize = 13.sp
        )
    }
}

/**
 * Renders one ShotCutItem with a blank color and all flags at 0, inside BrowserTheme.
 */
@Preview(showBackground = true)
@Composable
private fun ShotCutItemPreview() {
    BrowserTheme {
        ShotCutItem("", "Shortcut", "https://www.example.com", 0, false, 0, 0, 0, "", {}, Modifier)
    }
}

/**
 * The two calls differ only in their fourth argument, 0 and 1, so both forms appear stacked in one
 * preview.
 */
@Preview(showBackground = true)
@Composable
private fun ShortcutListPreview() {
    BrowserTheme {
        Column {
            ShotCutItem("", "Shortcut", "https://www.example.com", 0, false, 0, 0, 0, "", {}, Modifier)
            ShotCutItem("", "Shortcut", "https://www.example.com", 1, false, 0, 0, 0, "", {}, Modifier)
        }
    }
}

/**
 * Passes a blank color and a blank desc, so the card shows the MainColor fallback and the dash
 * placeholder.
 */
@Preview
@Composable
private fun SquareShotCutItemPreview() {
    BrowserTheme {
        SquareShotCutItem("", "Shortcut", "", 0, false, 0, 0, 0, "", {}, Modifier)
    }
}
