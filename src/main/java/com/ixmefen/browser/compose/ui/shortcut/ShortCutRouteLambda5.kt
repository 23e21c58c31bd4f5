/*
 * Wires the shortcut list screen to navigation, the view model and Android intents. invoke
 * composes ShortCutScreen and supplies its callbacks for adding shortcuts, handling each more-menu
 * action, opening an item and starting listen mode. The EDIT action stores the tapped item in the
 * view model before raising the shared showEditDialog flag, so the edit dialog can read it.
 * Several actions flip an integer flag by one rule: 1 becomes 0 and any other value becomes 1.
 */
package com.ixmefen.browser.compose.ui.shortcut

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.content.FileProvider
import com.melmezo.core.utils.ClipboardUtil
import com.melmezo.core.utils.ToastUtils
import com.ramcosta.composedestinations.generated.destinations.AddShortCutManualDialogDestination
import com.ramcosta.composedestinations.generated.destinations.EditShortCutStyleScreenDestination
import com.ramcosta.composedestinations.generated.destinations.SettingAutoTranslateScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ShortCutCommunityScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ShortcutLoadingScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ixmefen.browser.bean.AddShortCutType
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.bean.ShortCutMoreAction
import com.ixmefen.browser.bean.ShortcutListItem
import com.ixmefen.browser.compose.composepaging.PagingSnapshotStateItems
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import com.ixmefen.browser.view.activity.WebViewActivity

internal class ShortCutRouteLambda5(
    private val `$shortCutList`: PagingSnapshotStateItems<ShortcutListItem>,

    private val `$navigator`: DestinationsNavigator,

    private val `$launcher`: ManagedActivityResultLauncher<String, Uri?>,

    private val `$viewModel`: ShortCutViewModel,

    private val `$context`: Context,

    private val `$listenCount`: State<Int>,

    private val `$showEditDialog`: MutableState<Boolean>
) {
    /**
     * Reading listenCount.value during composition makes this call recompose whenever that count
     * changes.
     */
    @Composable
    operator fun invoke() {
        ShortCutScreen(
            listenCount = `$listenCount`.value,
            shortCutList = `$shortCutList`,
            openAddShortCut = { type ->
                when (type) {
                    //手动添加
                    AddShortCutType.MANUAL -> {
                        `$navigator`.navigate(AddShortCutManualDialogDestination())
                    }
                    //导入json
                    AddShortCutType.IMPORT -> {
                        // Starts the launcher's contract with application/json as its input; the
                        // Uri? result goes to the callback the launcher was registered with, not
                        // here.
                        `$launcher`.launch("application/json")
                    }
                    //从社区添加
                    AddShortCutType.FROM_COMMUNITY -> {
                        `$navigator`.navigate(ShortCutCommunityScreenDestination())
                    }
                }
            },
            onMoreActionClick = { action, item, index ->
                when (action) {
                    ShortCutMoreAction.LISTEN -> {
                        // Toggle example: listen 0 becomes 1, listen 1 becomes 0, and any other
                        // value such as 2 also becomes 1.
                        `$viewModel`.updateListen(
                            item.id, if (item.listen != 1) 1 else 0
                        )
                    }

                    ShortCutMoreAction.EDIT -> {
                        // clickItem must be set before the dialog opens, because the EditShortCut
                        // callbacks in ShortCutRouteLambda7 read it to decide what to open.
                        `$viewModel`.clickItem = item
                        `$showEditDialog`.value = true
                    }

                    ShortCutMoreAction.SHARE_SHORTCUT -> {
                        // Runs once the view model supplies the URL; the link is copied and a
                        // toast is shown first, so it stays on the clipboard even if no share
                        // target opens.
                        `$viewModel`.getShareLink(item.id) { url ->
                            ClipboardUtil.copyText(url)
                            ToastUtils.showShort("链接已复制")
                            val shareIntent = Intent()
                            shareIntent.action = Intent.ACTION_SEND
                            shareIntent.putExtra(Intent.EXTRA_TEXT, url)
                            shareIntent.type = "text/plain"
                            // A failing startActivity is only logged, and the copied link remains
                            // the fallback.
                            try {
                                `$context`.startActivity(Intent.createChooser(shareIntent, "分享"))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    ShortCutMoreAction.SHARE_TO_COMMUNITY -> {
                        // Same toggle rule as listen, applied to the community share flag.
                        `$viewModel`.updateShare(item.id, if (item.share != 1) 1 else 0)
                    }

                    ShortCutMoreAction.EDIT_STYLE -> {
                        // Passes the item's current id, colour, name, description, listen flag and
                        // style, so the editor opens with them.
                        `$navigator`.navigate(
                            EditShortCutStyleScreenDestination(
                                id = item.id,
                                color = item.color,
                                name = item.name,
                                desc = item.desc,
                                listen = item.listen,
                                style = item.style
                            )
                        )
                    }

                    ShortCutMoreAction.EXPORT_JSON -> {
                        `$viewModel`.exportToJson(item) {
                            // The authority is the package name plus .fileProvider and must match
                            // a FileProvider declared in the manifest; getUriForFile throws if the
                            // file lies outside that provider's configured paths.
                            val uri = FileProvider.getUriForFile(
                                `$context`, "${`$context`.packageName}.fileProvider", it
                            )
                            val intent = Intent(Intent.ACTION_SEND).apply {
                                // The grant flags let the receiving app open the content Uri
                                // without any storage permission of its own.
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                                putExtra(Intent.EXTRA_STREAM, uri)
                                type = "application/json"
                            }
                            `$context`.startActivity(Intent.createChooser(intent, "分享文件"))
                        }
                    }

                    ShortCutMoreAction.DELETE -> {
                        `$viewModel`.deleteShortCut(item, index)
                    }

                    ShortCutMoreAction.SKIP_READ -> {
                        // Same toggle rule, applied to the skip-read flag.
                        `$viewModel`.updateSkipRead(item.id, if (item.skipRead != 1) 1 else 0)
                    }

                    // Turning it on picks the language first (SettingAutoTranslateScreen, whose
                    // result reloads the list); turning it off saves at once.
                    ShortCutMoreAction.AUTO_TRANSLATE -> if (item.autoTranslate != 1) {
                        `$navigator`.navigate(SettingAutoTranslateScreenDestination(item.id, true, item.lang))
                    } else {
                        // Reached only when autoTranslate is 1, so this conditional always yields
                        // 0.
                        `$viewModel`.updateAutoTranslate(
                            item.id, if (item.autoTranslate != 1) 1 else 0
                        ) {
                            // Reloads the paging list once the update calls back, so the cleared
                            // flag is shown.
                            `$shortCutList`.refresh()
                        }
                    }

                    ShortCutMoreAction.ZHI_DING -> {

                        // Passes every loaded group to the view model along with the tapped item,
                        // not the item alone.
                        `$viewModel`.updateSort(`$shortCutList`.itemList,item)
                    }
                }
            },
            onItemClick = {
                `$navigator`.navigate(ShortcutLoadingScreenDestination(it))
            },
            onStartListen = {
                val list = ArrayList<ShortCutItem>()
                `$shortCutList`.itemList.forEach {
                    // Collects only items whose listen flag is exactly 1, across all loaded groups
                    // and in display order.
                    it.items.forEach { item ->
                        if (item.listen == 1) {
                            list.add(item)
                        }
                    }
                }
                if (list.isNotEmpty()) {
                    // The first collected item's links JSON supplies the start URL. A non-list
                    // result falls back to an empty list, and only a String first element is used;
                    // for example ["x","y"] gives "x".
                    val startUrl = ((GSON.fromJson<Any?>(
                        list.first().links, ParameterizedTypeImpl(String::class.java)
                    ) as? List<*>) ?: arrayListOf<String>()).firstOrNull() as? String
                    // Without a usable first link, listen mode does not start at all, even if
                    // other collected items have links.
                    if (startUrl != null) {
                        // The whole collected list is passed along with the start URL, not only
                        // the first item.
                        WebViewActivity.startListen(`$context`, startUrl, shortcutList = list)
                    }
                }
            },
        )
    }

}
