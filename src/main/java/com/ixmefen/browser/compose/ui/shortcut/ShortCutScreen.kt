/*
 * Builds the shortcut screen in Compose: ShortCutRoute wires a ShortCutViewModel, a system file
 * picker, three navigation result receivers and two dialogs around the page, and ShortCutScreen
 * draws a header above a paged two-column grid. Each grid entry is a ShortcutListItem holding a
 * group of ShortCutItem values, and ShotCutLazyList chooses both the grid span and the tile
 * arrangement from the group size and from each item's style, which picks between a regular tile
 * and a square one. ShotCutItem draws one regular tile and owns the visibility flag of its own
 * "more" popup. Results coming back from other screens either push a colour into the model or
 * refresh the paged list. The height of the first measured square tile is kept in one state value
 * that every three-item group of the list reads.
 */
package com.ixmefen.browser.compose.ui.shortcut

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.grid.GridItemSpan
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
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.AddShortCutType
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.bean.ShortCutMoreAction
import com.ixmefen.browser.bean.ShortcutListItem
import com.ixmefen.browser.compose.composepaging.PageLazyGridIndex
import com.ixmefen.browser.compose.composepaging.PagingSnapshotStateItems
import com.ixmefen.browser.compose.composepaging.collectAsPagingSnapshotStateItems
import com.ixmefen.browser.compose.ui.common.ActionButton
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.CenterDialog
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.compose.ui.common.LoadingDialogContainer
import com.ixmefen.browser.compose.ui.common.ignoreHorizontalParentPadding
import com.ixmefen.browser.compose.ui.common.pxToDp
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ramcosta.composedestinations.generated.destinations.EditShortCutStyleScreenDestination
import com.ramcosta.composedestinations.generated.destinations.SettingAutoTranslateScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ShortcutAdvancedEditScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.result.onResult

/**
 * Entry point for this destination: it collects model state, registers the import launcher and the
 * result handlers, then composes the page inside a loading-dialog container and, while openDialog
 * is true, a centred dialog. The three ResultRecipient parameters receive results from
 * EditShortCutStyleScreenDestination, ShortcutAdvancedEditScreenDestination and
 * SettingAutoTranslateScreenDestination respectively.
 */
@Composable
fun ShortCutRoute(
    model: ShortCutViewModel = hiltViewModel(),
    navigator: DestinationsNavigator,
    resultRecipient: ResultRecipient<EditShortCutStyleScreenDestination, String>,
    editAdvancedRecipient: ResultRecipient<ShortcutAdvancedEditScreenDestination, Boolean>,
    translateRecipient: ResultRecipient<SettingAutoTranslateScreenDestination, Boolean>,
){
    // Remembered per model, so the picker callback keeps the same identity across recompositions.
    // A null Uri, which GetContent delivers when the picker is closed without a choice, is
    // ignored, and a non-null one is handed to importFromJsonFile.
    val importFile = remember(model) {
        { uri: Uri? ->
            uri?.let {
                model.importFromJsonFile(it)
            }
            // The explicit Unit gives the lambda the (Uri?) -> Unit type the launcher expects;
            // without it the lambda's value would be whatever uri?.let returns.
            Unit
        }
    }
    // Registers a GetContent launcher whose result goes to importFile; the launcher is handed to
    // ShortCutRouteLambda5 together with the rest of the page state.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(), importFile
    )
    // Kept as a State object instead of being read here, so only code that reads its value
    // recomposes when it changes; collection pauses while the lifecycle is below STARTED.
    val listenerCount = model.listenerCount.collectAsStateWithLifecycle()
    // The paged list shown by the grid; the result handlers below refresh this same instance after
    // other screens return.
    val scanItems = model.shortCutList.collectAsPagingSnapshotStateItems()
    // Visibility of the centred dialog, passed as the same MutableState to both content lambdas,
    // while the block at the end composes the dialog only while it holds true.
    val openDialog = remember { mutableStateOf(false) }

    // Result format: "<part0>_<part1>_<int>"
    resultRecipient.onResult {
        // The string is split on every underscore, so the first two pieces must not contain one
        // themselves and the third must parse as an Int; for "A_B_3" the model receives "A", "B"
        // and 3.
        val color = it.split("_")
        model.updateColor(color[0], color[1], color[2].toInt())

    }
    // The Boolean result is not read: any return from SettingAutoTranslateScreenDestination
    // reloads the paged list.
    translateRecipient.onResult {
        scanItems.refresh()
    }
    // Same as above for ShortcutAdvancedEditScreenDestination: the list reloads whatever Boolean
    // comes back.
    editAdvancedRecipient.onResult {
        scanItems.refresh()
    }
    val context = LocalContext.current
    // Wraps the page so a loading dialog can cover it while model.loadingDialog is true;
    // dismissing writes false back to the model, and the dismiss lambda is remembered per model so
    // its identity stays stable.
    LoadingDialogContainer(
        loading = model.loadingDialog,
        dismiss = remember(model) {
            {
                model.loadingDialog = false
            }
        },
        modifier = Modifier.fillMaxSize()
    ) {
        //页面内容
        ShortCutRouteLambda5(scanItems, navigator, launcher, model, context, listenerCount, openDialog)()
    }

    // Composed only while the flag is true, so the dialog and its content leave the composition
    // entirely once it is closed.
    if(openDialog.value){

        // No remember key is needed because openDialog itself is remembered for the whole life of
        // this composable.
        val onCloseDialog = remember {
            {
                openDialog.value = false
            }
        }

        // CenterDialog receives the close lambda, and the content lambda receives the same
        // openDialog state, so both can end up clearing one flag.
        CenterDialog(onCloseDialog){
            //页面内容
            ShortCutRouteLambda7(model, navigator, openDialog)()
        }
    }
}

// Shows part of the shortcut editing screen: the close icon, and the two
// mode rows (guide mode and advanced mode) with their dividers.
@Composable
fun EditShortCut(onClose: () -> Unit, onGuideMode: () -> Unit, onAdvancedMode: () -> Unit) {
    // Padding of 16.dp applies on every side, so the close icon, the first divider and both rows
    // start inside it.
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Pushed to the right edge by align(End); clickable comes after size, so only the 18.dp
        // icon area reacts to taps.
        ImmutableImage(
            id = R.mipmap.ic_close_web,
            modifier = Modifier.size(18.dp).align(Alignment.End).clickable(onClick = onClose)
        )

        Spacer(Modifier.height(16.dp))

        // Given the same 16.dp as the column padding, while the divider between the two rows gets
        // no such modifier and stays inside the padding.
        LineDivider(
            modifier = Modifier.ignoreHorizontalParentPadding(16.dp)
        )

        // guide mode
        Row(
            modifier = Modifier.fillMaxWidth().height(48.dp)
                .clickable(onClick = onGuideMode),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f lets the label take all width left after the arrow, which pins the arrow
            // to the right edge of the 48.dp tappable row.
            BodyText(
                "向导模式",
                modifier = Modifier.weight(1f)
            )

            ImmutableImage(
                id = R.mipmap.ic_right_arrow,
                modifier = Modifier.size(14.dp)
            )
        }

        // Plain divider between the two mode rows; the whole 48.dp row above, not just its text,
        // triggers onGuideMode.
        LineDivider()

        // advanced mode
        Row(
            modifier = Modifier.fillMaxWidth().height(48.dp)
                .clickable(onClick = onAdvancedMode),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BodyText(
                "高级模式",
                modifier = Modifier.weight(1f)
            )

            ImmutableImage(
                id = R.mipmap.ic_right_arrow,
                modifier = Modifier.size(14.dp)
            )
        }
    }
}

/**
 * Preview with no-op callbacks, wrapped in BrowserTheme so themed components inside can resolve
 * their values.
 */
@Preview
@Composable
private fun EditShortCutPreview() {
    BrowserTheme {
        EditShortCut({}, {}, {})
    }
}

// Header row with a title and an add button, and below it the shortcut list.
@Composable
internal fun ShortCutScreen(
    listenCount: Int,
    shortCutList: PagingSnapshotStateItems<ShortcutListItem>,
    openAddShortCut: (addType: AddShortCutType) -> Unit,
    onMoreActionClick: (action: ShortCutMoreAction, item: ShortCutItem, index: Int) -> Unit,
    onItemClick: (item: ShortCutItem) -> Unit,
    onStartListen: () -> Unit,
) {
    // The header has a fixed 48.dp height and the list below takes all remaining height through
    // weight(1f).
    Column(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 20.dp),
            contentAlignment = Alignment.Center
        ) {
            // Title aligned to the start of the header box; its colour comes from a resource in a
            // different R class than the icons.
            Text(
                text = "快捷",
                color = colorResource(id = com.android.read.R.color.main_text_color),
                fontSize = 28.sp,
                style = TextStyle(fontWeight = FontWeight.Bold),
                modifier = Modifier.align(Alignment.CenterStart)
            )
            // Aligned to the end of the header and holding both the add icon and the popup
            // content, so the popup is composed inside this column next to the icon.
            Column(modifier = Modifier.align(Alignment.CenterEnd)) {
                // Popup visibility is local to this header and is held by remember, not
                // rememberSaveable, so it does not survive a configuration change.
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
                    // Composed only while the flag is true, so the first argument is always true
                    // here; the dismiss lambda resets the flag, which removes the popup, and
                    // openAddShortCut is handed through unchanged.
                    AddShortCutPopContent(flag.value, { flag.value = false }, openAddShortCut)
                }
            }
        }
        // content
        ShotCutLazyList(listenCount, shortCutList, onMoreActionClick, onItemClick, onStartListen, Modifier.fillMaxSize().weight(1f))
    }
}

/**
 * Lays the paged groups out in a two-column grid under a listen-all button. Single items take half
 * or full width by style, pairs share one full row, and triples put a square next to two stacked
 * regular tiles. Every tile reports clicks with its own ShortCutItem, and "more" actions also
 * carry the grid index of the group that holds it. The key joins item ids with "_", so a group
 * with ids "a" and "b" gets "a_b"; lazy grid keys must be unique, so one id set must not appear in
 * two groups.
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
    // Two columns, so every span below is either 1 or 2; the topItem slot holds
    // ListenerAllContent, which draws nothing when the count is zero.
    PageLazyGridIndex(
        pagingData = items,
        columnCount = 2,
        modifier = modifier,
        topItem = {
            ListenerAllContent(listenCount, listenerAllClick)
        },
        span = { index: Int ->
            GridItemSpan(
                when (items[index].items.size) {
                    // A lone item with style 1 or 3 spans one column, so two such entries can sit
                    // side by side; a lone item with any other style spans both.
                    1 -> {
                        when (items[index].items.first().style) {
                            1, 3 -> 1
                            else -> 2
                        }
                    }

                    // Pairs take the full row because their own Row splits it between the two
                    // tiles.
                    2 -> {
                        2
                    }

                    // Triples also take the full width; any other count, such as an empty group or
                    // four and more items, falls through to a span of 1.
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
            // Style 3 draws a square tile and every other style the regular tile; both report this
            // single item and the group index.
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
            // The two tiles split the row evenly through weight(1f), with a 9.dp spacer matching
            // the grid's own spacing; each is a regular tile for style 1 and a square one for any
            // other style.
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
            // Three items are drawn only when the first has style 1 or 3; with any other first
            // style the group draws nothing but still occupies a full-width grid cell.
            if (item.items.first().style == 1) {
                // Items 0 and 1 stack on the left and the square item 2 sits on the right;
                // IntrinsicSize.Min makes the row only as tall as its children's minimum intrinsic
                // heights.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                ) {
                    // The height comes from itemHeight, which is 0 until a square tile has been
                    // measured, so this column starts at zero height and grows on the
                    // recomposition triggered by the state write below.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .height(itemHeight.pxToDp())
                    ) {
                        val data1 = item.items[0]
                        // Both stacked tiles use weight(1f), so they split whatever column height
                        // is left after the 9.dp spacer; a 300.dp column gives each (300 - 9) / 2
                        // = 145.5.dp.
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
                                // Only the first non-zero measurement is stored and it is never
                                // updated afterwards, so every three-item group in the list uses
                                // this one height, whichever group produced it.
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
                // Mirror of the branch above: the square item 0 sits on the left and items 1 and 2
                // stack on the right.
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
                            .onGloballyPositioned {
                                // Same one-time capture as in the other branch, writing the same
                                // itemHeight state, so whichever square is measured first sets the
                                // height for both layouts.
                                if (itemHeight == 0) {
                                    itemHeight = it.size.height
                                }
                            }
                            .clickable {
                                itemClick(data1)
                            }
                    )
                    Spacer(modifier = Modifier.width(9.dp))
                    // Both the height and fillMaxHeight are set here, and the height comes first,
                    // so the pixel value taken from the first measured square caps this column.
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

/**
 * Content of the grid's top item, a single listen-all button.
 */
@Composable
private fun ListenerAllContent(
    listenCount: Int,
    listenerAllClick: () -> Unit,
) {
    // For a count of 3 the label reads "播放全部听书项（3）"; for zero or a negative count nothing is
    // drawn.
    if (listenCount > 0) {
        ActionButton(
            text = "播放全部听书项（$listenCount）",
            iconId = R.mipmap.ic_listener_all,
            onClick = listenerAllClick,
        )
    }
}

// One shortcut tile: tinted background, a title with an optional inline image,
// a description and a "more" button that opens the action popup.
@Composable
fun ShotCutItem(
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
    modifier: Modifier = Modifier,
) {
    // A blank colour falls back to the MainColor resource; otherwise "#" is prefixed, so "FF5722"
    // becomes "#FF5722", and the stored value must be in a form android.graphics.Color.parseColor
    // accepts, such as 6 or 8 hex digits, or it throws IllegalArgumentException.
    val realColor = if (color.isBlank()) {
        colorResource(id = com.melmezo.core.R.color.MainColor)
    } else {
        val colorValue = "#$color"
        Color(android.graphics.Color.parseColor(colorValue))
    }
    // One radius value drives the corner rounding, the end padding and the gap between title and
    // description.
    val rad = 10.dp

    // IntrinsicSize.Min sizes the row to its content so the text column's fillMaxHeight has a
    // bounded height to fill; background is applied before padding, so the tint covers the padded
    // area too.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)  // 内容的最小高度
            .background(realColor, RoundedCornerShape(rad))
            .padding(start = 16.dp, top = 15.dp, end = rad, bottom = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With listen == 1 the title starts with an inline slot keyed "image", then two spaces
            // and the name; any other value shows the name alone.
            val annotatedText = buildAnnotatedString {
                if (listen == 1) {
                    appendInlineContent("image")
                    append("  $name")
                } else {
                    append(name)
                }
            }
            // The key here must equal the one passed to appendInlineContent; the 18.sp square
            // placeholder is centred on the text line and filled with the icon.
            val inlineContentMap = mapOf(
                "image" to InlineTextContent(
                    Placeholder(18.sp, 18.sp, PlaceholderVerticalAlign.TextCenter)
                ) {
                    ImmutableImage(R.mipmap.ic_game)
                }
            )
            // Single line with soft wrap off, so a long name ends in an ellipsis instead of making
            // the tile taller.
            Text(
                text = annotatedText,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,  // 不自动换行
                maxLines = 1,  //  可选控制最大行数
                inlineContent = inlineContentMap
            )
            Spacer(modifier = Modifier.height(rad))
            // A blank description is shown as "-", so the second line still has text and keeps its
            // height.
            val realDesc = if (desc.isBlank()) "-" else desc
            Text(
                text = realDesc,
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,  // 不自动换行
                maxLines = 1  //  可选控制最大行数
            )
        }
        Spacer(modifier = Modifier.width(5.dp))

        Column(modifier = Modifier){
            // Popup visibility belongs to each tile instance; the three-dot icon below sets it to
            // true.
            val showPop = remember { mutableStateOf(false) }
            ImmutableImage(
                com.ixmefen.browser.R.mipmap.ic_white_three_dot_more,
                modifier = Modifier
                    .size(20.dp)
                    .clickable {
                        showPop.value = true
                    }
            )
            // Composed on every pass with the visibility flag as an argument, unlike the header
            // popup, which is composed only while shown. Arguments are positional and useNum,
            // listen, skipRead and autoTranslate are all Ints, so reordering them would still
            // compile but mix up the values; the dismiss lambda clears showPop and onMoreClick is
            // passed through unchanged.
            ShortCutMorePopContent(
                share,
                useNum,
                listen,
                skipRead,
                showPop.value,
                autoTranslate,
                translateLanguage,
                {
                    showPop.value = false
                },
                onMoreClick
            )
        }
    }
}
