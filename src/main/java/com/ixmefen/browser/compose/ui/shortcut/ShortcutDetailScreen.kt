/*
 * Shows one shortcut item's details and lets the user try it, add it, or share it as a JSON file.
 * There are two entry points. One is a navigation destination that returns the saved id to the
 * previous screen. The other is hosted by an activity, which it finishes instead. Both hand their
 * callbacks to ShortcutDetailScreenContent, which reads loadingDialog, state and navArgs from the
 * view model. It passes plain values to the stateless MainContent only after state holds a
 * non-null item.
 */
package com.ixmefen.browser.compose.ui.shortcut

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melmezo.core.R
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.generated.destinations.ShortcutLoadingScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.compose.ui.common.ActionButton
import com.ixmefen.browser.compose.ui.common.BodyMainColorText
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.CommonTitleBar
import com.ixmefen.browser.compose.ui.common.FullDialogContainer
import com.ixmefen.browser.compose.ui.common.LabelLightSmallText
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.compose.ui.common.LoadingDialogContainer
import com.ixmefen.browser.compose.ui.common.ignoreHorizontalParentPadding
import com.ixmefen.browser.compose.ui.custom.UserAvatar
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.view.activity.ShortcutDetailActivity
import com.ixmefen.browser.view.activity.WebViewActivity

/**
 * 快捷方式详情
 */
@Composable
@Destination<RootGraph>
fun ShortcutDetailScreen(
    resultNavigator: ResultBackNavigator<String>,
    navigator: DestinationsNavigator,
) {
    // Back pops the stack, a successful add sends the item id back through resultNavigator, and
    // try-run pushes the loading screen with the item. The view model comes from the
    // hiltViewModel() default.
    ShortcutDetailScreenContent(
        backClick = { navigator.popBackStack() },
        saveSuccess = {
            resultNavigator.navigateBack(it)
        },
        rightClick = {
            navigator.navigate(ShortcutLoadingScreenDestination(it))
        }
    )
}

/**
 * Activity-hosted variant, so every exit path finishes the activity instead of navigating. Try-run
 * still uses the navigator.
 */
@Composable
fun ShortcutDetailScreen2(
    viewmodel: ShortcutDetailViewModel,
    activity: ShortcutDetailActivity,
    navigator: DestinationsNavigator,
) {
    // Intercepts system back so it closes the activity rather than popping the navigator's stack.
    BackHandler {
        activity.finish()
    }
    // LaunchedEffect(Unit) keeps recompositions from re-running the effect while loadFailed stays
    // true, so finish() is requested once for that stretch of composition.
    if (viewmodel.loadFailed) LaunchedEffect(Unit) { activity.finish() }
    ShortcutDetailScreenContent(
        backClick = { activity.finish() },
        saveSuccess = {
            activity.finish()
        },
        rightClick = {
            navigator.navigate(ShortcutLoadingScreenDestination(it))
        },
        model = viewmodel
    )
}

/**
 * The saveSuccess argument receives the item id; ShortcutDetailScreen2 ignores it and simply
 * finishes.
 */
@Composable
private fun ShortcutDetailScreenContent(
    backClick: () -> Unit,
    saveSuccess: (String) -> Unit,
    rightClick: (ShortCutItem) -> Unit,
    model: ShortcutDetailViewModel = hiltViewModel(),

    ) {
    // run puts the view model's members in scope, so loadingDialog, state, navArgs, addShortCut
    // and exportToJson below all refer to this model.
    model.run {
        // The overlay follows the loadingDialog flag, and dismissing it only resets the flag to
        // false.
        LoadingDialogContainer(
            loadingDialog,
            dismiss = { loadingDialog = false },
            modifier = Modifier.fillMaxSize()
        ) {
            FullDialogContainer {
                // This context is used to open links, to build the FileProvider URI and to start
                // the share chooser.
                val context = LocalContext.current
                // The right-hand state is still the view model's flow, because a local is not in
                // scope in its own initializer. After this line, state means the collected State,
                // which updates only while the lifecycle is at least STARTED.
                val state = state.collectAsStateWithLifecycle()
                Column(modifier = Modifier.fillMaxSize()) {
                    CommonTitleBar(
                        title = "详情",
                        showRight = true,
                        rightText = "尝试运行",
                        onBackClick = backClick,
                        onRightClick = {
                            navArgs?.let {
                                // Uses navArgs rather than the loaded state, so try-run works even
                                // before state arrives. It does nothing when navArgs is null.
                                rightClick(it)
                            }
                        }
                    )
                    // Until state is non-null, only the title bar is shown. Add and export act
                    // only when navArgs is non-null, and add reports bean.id through saveSuccess
                    // once addShortCut calls back.
                    state.value?.let { dataItem ->
                        MainContent(
                            name = dataItem.name,
                            desc = dataItem.desc,
                            avatar = dataItem.avatar,
                            username = dataItem.username,
                            urls = dataItem.urls,
                            linkNum = dataItem.linkNum,
                            keyRule = dataItem.keyRule,
                            linkRule = dataItem.linkRule,
                            filterNum = dataItem.filterNum,
                            self = dataItem.self,
                            onLinkClick = {
                                WebViewActivity.start(context, it)
                            },
                            onAddClick = {
                                navArgs?.let { bean ->
                                    addShortCut { saveSuccess(bean.id) }
                                }
                            },
                            onExportClick = {
                                navArgs?.let { bean ->
                                    exportToJson(bean) {
                                        // exportToJson hands the written file to this callback.
                                        // getUriForFile throws if the file is outside the paths
                                        // configured for the "<packageName>.fileProvider"
                                        // authority.
                                        val uri =
                                            FileProvider.getUriForFile(
                                                context,
                                                "${context.packageName}.fileProvider",
                                                it
                                            )
                                        // ACTION_SEND with EXTRA_STREAM passes the file as a
                                        // content URI rather than a file path.
                                        val intent = Intent(Intent.ACTION_SEND).apply {
                                            // Without the read grant, the receiving app cannot
                                            // open the content URI.
                                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                                            putExtra(Intent.EXTRA_STREAM, uri)
                                            // The MIME type limits the chooser to apps that accept
                                            // JSON.
                                            type = "application/json"
                                        }
                                        // Wrapping the intent in a chooser makes the user pick a
                                        // target each time rather than reusing a default app.
                                        context.startActivity(Intent.createChooser(intent, "分享文件"))
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Stateless layout. Every value and action comes from the caller, and self picks which footer is
 * drawn.
 */
@Composable
fun MainContent(
    name: String,
    desc: String,
    avatar: String,
    username: String,
    urls: List<String>,
    linkNum: Int,
    keyRule: String,
    linkRule: String,
    filterNum: Int,
    self: Boolean,
    onLinkClick: (String) -> Unit,
    onAddClick: () -> Unit,
    onExportClick: () -> Unit,
) {
    // Padding is applied after verticalScroll, so the 16dp inset belongs to the scrolling content
    // and moves with it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        // Each field is a label, a 4dp gap and its value, with 16dp between fields.
        LabelLightSmallText(text = "名称")
        Spacer(modifier = Modifier.height(4.dp))
        BodyText(text = name)
        Spacer(modifier = Modifier.height(16.dp))
        LabelLightSmallText(text = "备注")
        Spacer(modifier = Modifier.height(4.dp))
        BodyText(text = desc)
        Spacer(modifier = Modifier.height(16.dp))
        LabelLightSmallText(text = "创建者")
        Spacer(modifier = Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The avatar is fixed at 24dp so it lines up with the username text in the centered
            // row.
            UserAvatar(username, avatar, modifier = Modifier.size(24.dp))
            Spacer(modifier = Modifier.width(8.dp))
            BodyText(text = username)
        }
        Spacer(modifier = Modifier.height(16.dp))
        LineDivider()
        Spacer(modifier = Modifier.height(16.dp))

        BodyText(text = "原始链接")
        Spacer(modifier = Modifier.height(4.dp))

        // Links are placed directly into this Column, one line per URL.
        AllLinks(links = urls, onLinkClick)
        Spacer(modifier = Modifier.height(14.dp))

        Row(verticalAlignment = Alignment.CenterVertically) {
            BodyText(text = "已解析出")
            // The count is drawn in the main color between two plain texts. For example, linkNum =
            // 5 reads "已解析出" "5个" "链接".
            BodyMainColorText(text = "${linkNum}个")
            BodyText(text = "链接")
        }
        Spacer(modifier = Modifier.height(14.dp))

        // The rule string is inserted as given, so an empty rule leaves only the label.
        BodyText(text = "过滤标题是以下关键词的链接:${keyRule}")
        Spacer(modifier = Modifier.height(4.dp))

        BodyText(text = "过滤链接包含以下关键词的链接:${linkRule}")
        Spacer(modifier = Modifier.height(8.dp))

        Row(verticalAlignment = Alignment.CenterVertically) {
            BodyText(text = "已过滤掉")
            BodyMainColorText(text = "${filterNum}个")
            BodyText(text = "链接")
        }
        Spacer(modifier = Modifier.height(16.dp))

        // Stretches the divider across the column's 16dp side padding.
        LineDivider(modifier = Modifier.ignoreHorizontalParentPadding(16.dp))
        Spacer(modifier = Modifier.height(60.dp))

        // When self is true, a centered "编辑" text is drawn instead of the add and export actions.
        if (self) {
            BodyMainColorText(
                text = "编辑",
                modifier = Modifier.fillMaxWidth(),
                align = TextAlign.Center
            )
        } else {
            // onAddClick is the parent's lambda, which calls addShortCut only when navArgs is
            // non-null.
            ActionButton(text = "添加",  onClick = onAddClick)
            Spacer(modifier = Modifier.height(24.dp))
            // fillMaxWidth comes before clickable, so the whole row width accepts the export tap,
            // not just the text.
            BodyMainColorText(
                text = "导出配置文件（json）",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onExportClick),
                align = TextAlign.Center,
                decoration = TextDecoration.Underline
            )
        }
    }
}

@Composable
private fun AllLinks(links: List<String>, onLinkClick: (String) -> Unit) {
    // Each URL becomes one underlined 13sp Text that passes its own string to onLinkClick. An
    // empty list draws nothing.
    links.forEach {
        Text(
            text = it,
            modifier = Modifier.clickable { onLinkClick(it) },
            color = colorResource(R.color.MainColor),
            fontSize = 13.sp,
            textDecoration = TextDecoration.Underline
        )
    }
}

@Preview
@Composable
private fun MainContentPreview() {
    BrowserTheme {
    }
}
