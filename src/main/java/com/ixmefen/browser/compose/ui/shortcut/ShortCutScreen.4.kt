package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.bean.ShortCutMoreAction
import com.ixmefen.browser.bean.ShortcutListItem
import com.ixmefen.browser.compose.composepaging.PageLazyGridIndex
import com.ixmefen.browser.compose.composepaging.PagingSnapshotStateItems
import com.ixmefen.browser.compose.ui.common.ActionButton
import com.ixmefen.browser.compose.ui.common.pxToDp

/**
 * Renders the paged shortcut groups in a two-column grid. Each ShortcutListItem holds one to three
 * ShortCutItems, and its size and first style decide both the span and the layout.
 */
@Composable
private fun ShotCutLazyList(
    listenCount: Int,
    items: PagingSnapshotStateItems<ShortcutListItem>,
    moreClick: (ShortCutMoreAction, ShortCutItem, Int) -> Unit,
    itemClick: (ShortCutItem) -> Unit,
    listenerAllClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Height in px of the first measured square item; the stacked column beside it takes this height
    var itemHeight by remember { mutableStateOf(0) }
    PageLazyGridIndex(
        pagingItem = items,
        columns = 2,
        modifier = modifier,
        header = {
            ListenerAllContent(listenCount, listenerAllClick)
        },
        spans = { index: Int ->
            GridItemSpan(
                when (items[index].items.size) {
                    // A lone item of style 1 or 3 fills one of the two columns. Any other style
                    // spans the full width.
                    1 -> {
                        when (items[index].items.first().style) {
                            1, 3 -> 1
                            else -> 2
                        }
                    }

                    // Pairs and triples always span both columns because they lay out their own
                    // inner Row.
                    2 -> {
                        2
                    }

                    3 -> {
                        2
                    }

                    else -> 1
                }
            )
        },
        verticalArrangement = Arrangement.spacedBy(9.dp),
        horizontalArrangement = Arrangement.spacedBy(9.dp),
        contentPadding = PaddingValues(16.dp, 9.dp),
        key = { index -> items[index].items.joinToString(separator = "_") { it.id } },
    ) { index, item ->
        if (item.items.size == 1) {
            val data = item.items.first()
            if (data.style == 3) {
                SquareShotCutItem(
                    color = data.color,
                    name = data.name,
                    desc = data.desc,
                    listen = data.listen,
                    share = data.share == 1,
                    useNum = data.useNum,
                    skipRead = data.skipRead,
                    autoTranslate = data.autoTranslate,
                    translateLanguage = data.translateLanguage,
                    onMoreClick = {
                        moreClick(it, data, index)
                    },
                    modifier = Modifier
                        .clickable {
                            itemClick(data)
                        }
                )
            } else {
                ShotCutItem(
                    color = data.color,
                    name = data.name,
                    desc = data.desc,
                    listen = data.listen,
                    share = data.share == 1,
                    useNum = data.useNum,
                    skipRead = data.skipRead,
                    autoTranslate = data.autoTranslate,
                    translateLanguage = data.translateLanguage,
                    onMoreClick = {
                        moreClick(it, data, index)
                    },
                    modifier = Modifier
                        .clickable {
                            itemClick(data)
                        }
                )
            }
        } else if (item.items.size == 2) {
            // Two items split the width evenly by weight. Style 1 draws ShotCutItem and any other
            // style draws the square variant.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                val data1 = item.items[0]
                if (data1.style == 1) {
                    ShotCutItem(
                        color = data1.color,
                        name = data1.name,
                        desc = data1.desc,
                        listen = data1.listen,
                        share = data1.share == 1,
                        useNum = data1.useNum,
                        skipRead = data1.skipRead,
                        autoTranslate = data1.autoTranslate,
                        translateLanguage = data1.translateLanguage,
                        onMoreClick = {
                            moreClick(it, data1, index)
                        },
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                itemClick(data1)
                            }
                    )
                } else {
                    SquareShotCutItem(
                        color = data1.color,
                        name = data1.name,
                        desc = data1.desc,
                        listen = data1.listen,
                        share = data1.share == 1,
                        useNum = data1.useNum,
                        skipRead = data1.skipRead,
                        autoTranslate = data1.autoTranslate,
                        translateLanguage = data1.translateLanguage,
                        onMoreClick = {
                            moreClick(it, data1, index)
                        },
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                itemClick(data1)
                            }
                    )
                }
                // The 9 dp gap matches the grid's own horizontal spacing, so cells inside a group
                // line up with single cells.
                Spacer(modifier = Modifier.width(9.dp))
                val data2 = item.items[1]
                if (data2.style == 1) {
                    ShotCutItem(
                        color = data2.color,
                        name = data2.name,
                        desc = data2.desc,
                        listen = data2.listen,
                        share = data2.share == 1,
                        useNum = data2.useNum,
                        skipRead = data2.skipRead,
                        autoTranslate = data2.autoTranslate,
                        translateLanguage = data2.translateLanguage,
                        onMoreClick = {
                            moreClick(it, data2, index)
                        },
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                itemClick(data2)
                            }
                    )
                } else {
                    SquareShotCutItem(
                        color = data2.color,
                        name = data2.name,
                        desc = data2.desc,
                        listen = data2.listen,
                        share = data2.share == 1,
                        useNum = data2.useNum,
                        skipRead = data2.skipRead,
                        autoTranslate = data2.autoTranslate,
                        translateLanguage = data2.translateLanguage,
                        onMoreClick = {
                            moreClick(it, data2, index)
                        },
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                itemClick(data2)
                            }
                    )
                }
            }
        } else if (item.items.size == 3) {
            // A style-1 first item puts two stacked ShotCutItems on the left and the square third
            // item on the right. A style-3 first item mirrors that. Any other first style draws
            // nothing for the group.
            if (item.items.first().style == 1) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                ) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .height(itemHeight.pxToDp())
                    ) {
                        val data1 = item.items[0]
                        ShotCutItem(
                            color = data1.color,
                            name = data1.name,
                            desc = data1.desc,
                            listen = data1.listen,
                            share = data1.share == 1,
                            useNum = data1.useNum,
                            skipRead = data1.skipRead,
                            autoTranslate = data1.autoTranslate,
                            translateLanguage = data1.translateLanguage,
                            onMoreClick = {
                                moreClick(it, data1, index)
                            },
                            modifier = Modifier
                                .weight(1f)
                                .clickable {
                                    itemClick(data1)
                                }
                        )
                        // The 9 dp gap matches the grid's vertical spacing. The two weighted items
                        // share what is left of the column height.
                        Spacer(modifier = Modifier.height(9.dp))
                        val data2 = item.items[1]
                        ShotCutItem(
                            color = data2.color,
                            name = data2.name,
                            desc = data2.desc,
                            listen = data2.listen,
                            share = data2.share == 1,
                            useNum = data2.useNum,
                            skipRead = data2.skipRead,
                            autoTranslate = data2.autoTranslate,
                            translateLanguage = data2.translateLanguage,
                            onMoreClick = {
                                moreClick(it, data2, index)
                            },
                            modifier = Modifier
                                .weight(1f)
                                .clickable {
                                    itemClick(data2)
                                }
                        )
                    }
                    Spacer(modifier = Modifier.width(9.dp))
                    val data3 = item.items[2]
                    SquareShotCutItem(
                        color = data3.color,
                        name = data3.name,
                        desc = data3.desc,
                        listen = data3.listen,
                        share = data3.share == 1,
                        useNum = data3.useNum,
                        skipRead = data3.skipRead,
                        autoTranslate = data3.autoTranslate,
                        translateLanguage = data3.translateLanguage,
                        onMoreClick = {
                            moreClick(it, data3, index)
                        },
                        modifier = Modifier
                            .weight(1f)
                            .onGloballyPositioned {
                                // Only the first measured height is kept and is never updated
                                // afterwards, so every later triple row reuses it. For example, a
                                // square that measures 420 px fixes the stacked columns at 420 px
                                // on all rows.
                                if (itemHeight == 0) {
                                    itemHeight = it.size.height
                                }
                            }
                            .clickable {
                                itemClick(data3)
                            }
                    )
                }
            } else if (item.items.first().style == 3) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                ) {
                    val data1 = item.items[0]
                    SquareShotCutItem(
                        color = data1.color,
                        name = data1.name,
                        desc = data1.desc,
                        listen = data1.listen,
                        share = data1.share == 1,
                        useNum = data1.useNum,
                        skipRead = data1.skipRead,
                        autoTranslate = data1.autoTranslate,
                        translateLanguage = data1.translateLanguage,
                        onMoreClick = {
                            moreClick(it, data1, index)
                        },
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                itemClick(data1)
                            }
                    )
                    Spacer(modifier = Modifier.width(9.dp))
                    // Both the height and fillMaxHeight are set here, and the height comes first,
                    // so the pixel value taken from a style-1 row caps this column.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .height(itemHeight.pxToDp())
                            .fillMaxHeight()
                    ) {
                        val data2 = item.items[1]
                        ShotCutItem(
                            color = data2.color,
                            name = data2.name,
                            desc = data2.desc,
                            listen = data2.listen,
                            share = data2.share == 1,
                            useNum = data2.useNum,
                            skipRead = data2.skipRead,
                            autoTranslate = data2.autoTranslate,
                            translateLanguage = data2.translateLanguage,
                            onMoreClick = {
                                moreClick(it, data2, index)
                            },
                            modifier = Modifier
                                .weight(1f)
                                .clickable {
                                    itemClick(data2)
                                }
                        )
                        Spacer(modifier = Modifier.height(9.dp))
                        val data3 = item.items[2]
                        ShotCutItem(
                            color = data3.color,
                            name = data3.name,
                            desc = data3.desc,
                            listen = data3.listen,
                            share = data3.share == 1,
                            useNum = data3.useNum,
                            skipRead = data3.skipRead,
                            autoTranslate = data3.autoTranslate,
                            translateLanguage = data3.translateLanguage,
                            onMoreClick = {
                                moreClick(it, data3, index)
                            },
                            modifier = Modifier
                                .weight(1f)
                                .clickable {
                                    itemClick(data3)
                                }
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun ListenerAllContent(
    listenCount: Int,
    listenerAllClick: () -> Unit,
) {
    // The play-all header appears only when the count is positive, so zero or a negative count
    // leaves the header empty.
    if (listenCount > 0) {
        ActionButton(
            text = "播放全部听书项（$listenCount）",
            icon = R.mipmap.ic_listener_all,
            onClick = listenerAllClick,
        )
    }
}
