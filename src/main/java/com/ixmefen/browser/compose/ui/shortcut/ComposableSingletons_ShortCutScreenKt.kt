/*
 * Keeps a set of fixed composable lambdas that each draw one part of the shortcut UI from
 * hard-coded sample values: the whole ShortCutScreen, a menu entry, a folder name, a community
 * folder card, a two-item shortcut row and a square shortcut card. Every input is built inside the
 * lambda body. Every callback is null, empty or ignores its argument, so none of these lambdas
 * handles taps or edits. The lambdas share no state and need no call order, but each must be
 * invoked inside a composition.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.android.read.R
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.bean.ShortCutMoreAction
import com.ixmefen.browser.bean.ShortcutListItem

/**
 * Properties are assigned once, when the object is first accessed. Because each is an internal
 * var, any code in the module can replace a lambda, and later callers then get the replacement.
 */
object `ComposableSingletons$ShortCutScreenKt` {
    /**
     * The whole sample state is built inside the lambda, so each time it runs it rebuilds every
     * list and state object instead of remembering them. The folder list holds 11 names, eight of
     * them the same, and pinList and moreList each hold two equal entries. Of the callbacks, only
     * onTextPreviewGlobalTTS and onOpenTidGlossaryClick get empty lambdas; all the others are
     * null.
     */
    internal var lambda_1: @Composable () -> Unit = {
        ShortCutScreen(
            state = ShortCutState(
                selectedIndex = 1,
                allFolders = listOf("pin", "all", "folder","aaa","aaa","aaa","aaa","aaa","aaa","aaa","aaa"),
                currentFolderName = "pin",
                searchKey = "",
                viewAllInfos = List(10) { 
                        // List(10) calls this block with item = 0 through 9, giving the names
                        // Yellow0 to Yellow9. The seventh argument, item % 3 == 0, is true for 0,
                        // 3, 6 and 9, so four of the ten entries differ there. The icon argument
                        // is the drawable id turned into its decimal text by the string template,
                        // not the drawable itself.
                        item ->  PinInfo("Yellow$item",
                    "alex$item",
                    "${R.drawable.icon_pin11}",
                    "https://www.baidu.com",
                    "网易新闻$item",
                    "常听$item",
                    item % 3 == 0,
                    false,
                    null,
                    false,
                    false,
                    "")
                },
                pinList = listOf(
                    PinInfo("Yellow",
                    "alex",
                    "${R.drawable.icon_pin11}",
                    "https://www.baidu.com",
                    "网易新闻",
                    "常听",
                    false,
                    false,
                    null,
                    false,
                    false,
                    ""),
                    PinInfo("Yellow",
                    "alex",
                    "${R.drawable.icon_pin11}",
                    "https://www.baidu.com",
                    "网易新闻",
                    "常听",
                    false,
                    false,
                    null,
                    false,
                    false,
                    "")
                ),
                moreList = listOf(
                    PinInfo("Yellow",
                        "alex",
                        "${R.drawable.icon_pin10}",
                        "https://www.baidu.com",
                        "创建时间距今1h",
                        "常听",
                        true,
                        false,
                        null,
                        false,
                        false,
                        ""),
                    PinInfo("Yellow",
                        "alex",
                        "${R.drawable.icon_pin10}",
                        "https://www.baidu.com",
                        "创建时间距今1h",
                        "常听",
                        true,
                        false,
                        null,
                        false,
                        false,
                        "")
                )
            ),
            isDeleteModel = false,
            textSpeechState = TextSpeechState(
                isLoadingTTS = false,
                isSpeeching = false,
                isPausedSpeech = false
            ),
            showAddFloatingAction = true,
            addPinDialogState = AddPinDialogState(
                webLink = "https://www.baidu.com.cn",
                pinWebName = "哈哈哈哈",
                checkedRadioSkip = false,
                checkedRadioDelay = false,
                checkedRadioAutoTranslate = false,
                pinDesc = "我是简介",
                checkedRadioShare = false,
                checkedBook = false,
                checkedBookList = false
            ),
            newFolderDialogState = NewFolderDialogState(
                isNewFolderDialogShow = false,
                isPwdDialogShow = false,
                isEditFolder = false,
                hasPwdCache = false,
                hasPwdCacheDesc = "4hr"
            ),
            editPinState = EditPinState(
                editWebLink = "https://www.baidu.com.cn",
                editPinWebName = "哈哈哈哈",
                hasPwdCache = false,
                pinDesc = "我是简介",
                pinId = ""
            ),
            shortcutSettingState = ShortcutSettingState(
                showReactiveAI = false,
                stopWhenReadSwitch = false,
                canRelieveDesc = "1h",
                switchDesc = "我是简介",
                autoCloseSwitch = false
            ),
            shortcutSearchBarState = ShortcutSearchBarState(showSearchAbout = false),
            onFilterRecommendFolder = null,
            onFilterAddNewFolder = null,
            onFilterShortcutSetting = null,
            onFilterTranslate = null,
            onFilterGlobalTTS = null,
            onFilterGlossary = null,
            onDrawerItemClick = null,
            onSelectedIndexChange = null,
            onClickAddDeleteModel = null,
            onCancelDeleteModel = null,
            onConfirmDeleteItem = null,
            onSearchKeyChange = null,
            onClearSearchKey = null,
            onShowSearchAbout = null,
            onAddFloatingAction = null,
            onEditPinAction = null,
            onPinLinkChanges = null,
            onPinNameChanges = null,
            onInputCheckChanges = null,
            onInputCheckSkipBack = null,
            onInputCheckDelayTranslate = null,
            onInputCheckAutoTranslate = null,
            onCancelAddPin = null,
            onConfirmAddPin = null,
            onNewFolderTitleChanges = null,
            onNewFolderPwdNotChange = null,
            onNewFolderPwdChanges = null,
            onNewFolderNoLimitChanges = null,
            onNewFolderPermanentlySave = null,
            onFolderPwdChange = null,
            onConfirmEditFolder = null,
            onUpdatePwdHrs = null,
            onConfirmPwdSelected = null,
            onCancelAddNewFolder = null,
            onPinSetting = null,
            onSetDefaultFolder = null,
            onSelectAll = null,
            onFolderDelete = null,
            onRemoveAllPin = null,
            onExitDeleteModel = null,
            onTextPreviewGlobalTTS = {},
            onClickCommunity = null,
            onPinDelayBackChanges = null,
            onOpenTidGlossaryClick = {}
        )
    }

    /**
     * Draws one menu entry labelled with the given pin name. An alpha of 1.0 leaves it fully
     * opaque. The final unnamed {} is accepted after named arguments only because each named
     * argument sits at its declared position.
     */
    internal var lambda_2: @Composable (String) -> Unit = { pinName: String ->
        MenuItem(name = pinName, onItemClick = {  }, modifier = Modifier.alpha(alpha = 1.0f), enable = true, mainActivity = null, {})
    }

    /**
     * Draws one folder label for the given name; tapping it does nothing.
     */
    internal var lambda_3: @Composable (String) -> Unit = { itemName: String ->
        FolderName(name = itemName, onClick = {  })
    }

    /**
     * The folder has no shortcuts and fixed counts of 2 followers and 3 favorites. The unnamed
     * false and {} after modifier fill the next two parameters by position, which again needs the
     * named arguments before them to be in their declared order.
     */
    internal var lambda_4: @Composable () -> Unit = {
        val item = CommunityShortcutFolder(coverUrl = "", name = "换源下载1", color = "", shortcutList = listOf(), followerCount = 2, favoriteCount = 3)
        CommunityShotCutItem(folder = item, onItemClick = {  }, modifier = Modifier, false, {})
    }

    // Row of two sample shortcut items, each drawn in the style its item asks for
    internal var lambda_5: @Composable () -> Unit = {
        val screenWidth = LocalConfiguration.current.screenWidthDp
        val item = ShortcutListItem(
            1,
            arrayListOf(
                ShortCutItem("", "dasdas", "dasasdas", "", "", "", 0, 0, 0, 0, 1, 1, 0, 0, "FFEE5E64", "", "", "", "", ""),
                ShortCutItem("", "dasdas", "dasasdas", "", "", "", 0, 0, 0, 0, 1, 1, 0, 0, "FFEE5E64", "", "", "", "", "")
            )
        )
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
            // Both sample items are built from identical arguments, so both slots take the same
            // branch. A style of 1 picks the ShotCutItem layout, and any other style value picks
            // SquareShotCutItem, with the same fields passed to either one.
            if (item.items[0].style == 1) {
                val colorRes = item.items[0].color
                val name = item.items[0].name
                val desc = item.items[0].desc
                val listen = item.items[0].listen
                // Only a share value of exactly 1 becomes true; 0, 2 or any other number gives
                // false.
                val share = item.items[0].share == 1
                val record = item.items[0].useNum
                val skipRead = item.items[0].skipRead
                val autoTranslate = item.items[0].autoTranslate
                val translateLanguage = item.items[0].translateLanguage
                // The more-action handler accepts any ShortCutMoreAction and discards it.
                val onMoreAction = fun (it: ShortCutMoreAction): Unit {
                    return Unit
                }
                // weight is available because this runs in the Row's scope. Both children get
                // weight 1, so they split the width left after the 9dp spacer equally; for
                // example, a 360dp row gives each 175.5dp. clickable with an empty handler still
                // marks the item as clickable for touch and accessibility, though a tap does
                // nothing.
                ShotCutItem(colorRes, name, desc, listen, share, record, skipRead, autoTranslate, translateLanguage, onMoreAction, Modifier.weight(1.0f).clickable(onClick = {}))
            } else {
                // This branch extracts the same fields as the style 1 branch, so only the drawing
                // composable differs.
                val colorRes = item.items[0].color
                val name = item.items[0].name
                val desc = item.items[0].desc
                val listen = item.items[0].listen
                val share = item.items[0].share == 1
                val record = item.items[0].useNum
                val skipRead = item.items[0].skipRead
                val autoTranslate = item.items[0].autoTranslate
                val translateLanguage = item.items[0].translateLanguage
                val onMoreAction = fun (it: ShortCutMoreAction): Unit {
                    return Unit
                }
                SquareShotCutItem(colorRes, name, desc, listen, share, record, skipRead, autoTranslate, translateLanguage, onMoreAction, Modifier.weight(1.0f).clickable(onClick = {}))
            }
            // A fixed 9dp gap between the two cards; it takes no weight.
            Spacer(modifier = Modifier.width(9.dp))
            // Repeats the same choice for the second item, index 1. The ShortcutListItem built
            // above holds exactly two items, so both indexes exist.
            if (item.items[1].style == 1) {
                val colorRes = item.items[1].color
                val name = item.items[1].name
                val desc = item.items[1].desc
                val listen = item.items[1].listen
                val share = item.items[1].share == 1
                val record = item.items[1].useNum
                val skipRead = item.items[1].skipRead
                val autoTranslate = item.items[1].autoTranslate
                val translateLanguage = item.items[1].translateLanguage
                val onMoreAction = fun (it: ShortCutMoreAction): Unit {
                    return Unit
                }
                ShotCutItem(colorRes, name, desc, listen, share, record, skipRead, autoTranslate, translateLanguage, onMoreAction, Modifier.weight(1.0f).clickable(onClick = {}))
            } else {
                val colorRes = item.items[1].color
                val name = item.items[1].name
                val desc = item.items[1].desc
                val listen = item.items[1].listen
                val share = item.items[1].share == 1
                val record = item.items[1].useNum
                val skipRead = item.items[1].skipRead
                val autoTranslate = item.items[1].autoTranslate
                val translateLanguage = item.items[1].translateLanguage
                val onMoreAction = fun (it: ShortCutMoreAction): Unit {
                    return Unit
                }
                SquareShotCutItem(colorRes, name, desc, listen, share, record, skipRead, autoTranslate, translateLanguage, onMoreAction, Modifier.weight(1.0f).clickable(onClick = {}))
            }
        }
    }

    /**
     * Arguments go by position in the same order as in the row above: color, name, desc, listen 0,
     * share true, record 100, skipRead 1, autoTranslate 1, an empty translateLanguage and a
     * handler, with modifier left at its default. The raw strings are plain text, not calls.
     * trimIndent drops the shared indentation and the blank first and last lines, leaving four
     * equal lines each for name and desc.
     */
    internal var lambda_6: @Composable () -> Unit = {
        SquareShotCutItem("FFEE5E64", """
            colorResource(id = com.android.read.R.color.third_text_color)
            colorResource(id = com.android.read.R.color.third_text_color)
            colorResource(id = com.android.read.R.color.third_text_color)
            colorResource(id = com.android.read.R.color.third_text_color)
            """.trimIndent(), """
            colorResource(id = com.android.read.R.color.third_text_color)
            colorResource(id = com.android.read.R.color.third_text_color)
            colorResource(id = com.android.read.R.color.third_text_color)
            colorResource(id = com.android.read.R.color.third_text_color)
            """.trimIndent(), 0, true, 100, 1, 1, "", fun (it: ShortCutMoreAction): Unit {
            return Unit
        })
    }
}
