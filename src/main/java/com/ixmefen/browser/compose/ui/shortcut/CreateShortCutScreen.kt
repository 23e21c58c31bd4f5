/*
 * Builds the screen that adds or edits a shortcut from a set of parsed links. Two entry
 * composables differ only in what they do after a successful save, and both pass a back callback
 * and a success callback into one shared content composable. The content reads the view model's
 * nullable uiState and shows the source links, the parsed and filtered counts, and two fields
 * bound directly to the view model's title and desc. The action button checks the title and then
 * calls createShortCut, handing it the success callback. The view model's loadingDialog flag
 * controls the loading dialog, and dismissing the dialog clears that flag.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.generated.destinations.ShortCutRouteDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.ixmefen.browser.compose.ui.common.BodyMainColorText
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.CommonTitleBar
import com.ixmefen.browser.compose.ui.common.FullDialogContainer
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.compose.ui.common.LoadingDialogContainer
import com.ixmefen.browser.compose.ui.common.ActionButton
import com.ixmefen.browser.compose.ui.common.ignoreHorizontalParentPadding
import com.ixmefen.browser.compose.ui.custom.CustomTextField
import com.ixmefen.browser.livedata.CreateShortcutLiveData
import com.ixmefen.browser.view.activity.WebViewActivity
import com.melmezo.core.utils.ToastUtils

/**
 * Entry that returns to the shortcut list after a save, rather than passing a result back to the
 * caller.
 */
@Composable
fun CreateShortCutScreen(
    model: CreateShortCutViewModel = hiltViewModel(),
    navigator: DestinationsNavigator,
) {
    val backClick: () -> Unit = remember(navigator) {
        {
            navigator.popBackStack()
        }
    }
    // Keyed on navigator, so recompositions reuse the same lambda until the navigator changes.
    val createSuccess = remember(navigator) {
        {
            // First pops this screen, then navigates to ShortCutRouteDestination with popUpTo
            // inclusive. Any existing instance of that destination is removed, so only the fresh
            // one remains on top.
            navigator.popBackStack()
            navigator.navigate(ShortCutRouteDestination) {
                popUpTo(ShortCutRouteDestination) { inclusive = true }
            }
        }
    }
    CreateShortCutScreenContent(backClick, createSuccess, model)
}

/**
 * Entry for callers that wait for a Boolean result. Back pops with no result, while a save returns
 * true.
 */
@Composable
fun CreateShortCutScreen2(
    resultNavigator: ResultBackNavigator<Boolean>,
    navigator: DestinationsNavigator,
    model: CreateShortCutViewModel = hiltViewModel(),
) {
    val backClick: () -> Unit = remember(navigator) {
        {
            navigator.popBackStack()
        }
    }
    val createSuccess = remember(resultNavigator) {
        {
            // Posts true on the shared CreateShortcutLiveData before navigating back. Observers
            // other than the result receiver also learn of the save; postValue delivers the value
            // later on the main thread, not synchronously.
            CreateShortcutLiveData.get().postValue(true)
            resultNavigator.navigateBack(true)
        }
    }
    CreateShortCutScreenContent(backClick, createSuccess, model)
}

/**
 * Both entry points pass their own model, so the hiltViewModel default applies only to other
 * callers.
 */
@Composable
private fun CreateShortCutScreenContent(
    backClick: () -> Unit,
    createSuccess: () -> Unit,
    model: CreateShortCutViewModel = hiltViewModel(),
) {
    FullDialogContainer {
        LoadingDialogContainer(
            loading = model.loadingDialog,
            dismiss = remember(model) {
                {
                    // Closing the dialog only clears the flag, and the next recomposition hides
                    // the loading overlay.
                    model.loadingDialog = false
                }
            },
            modifier = Modifier.fillMaxSize()
        ) {
            val uiState by model.uiState.collectAsStateWithLifecycle()
            val currentContext = LocalContext.current
            // While uiState is null, nothing is drawn inside the loading container. The run
            // receiver supplies urls, totalCount, filter and filterCount.
            uiState?.run {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                ) {
                    //标题栏
                    CommonTitleBar(
                        title = "添加到快捷方式",
                        onBackClick = backClick,
                        modifier = Modifier.ignoreHorizontalParentPadding(horizontal = 16.dp)
                    )
                    // weight(1f) gives this scrollable column all the leftover height, so the
                    // action button below stays pinned at the bottom however long the link list
                    // is.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .verticalScroll(rememberScrollState())
                    ) {
                        //标题栏距离原始链接
                        Spacer(modifier = Modifier.height(12.dp))
                        BodyText(text = "原始链接")
                        // Clicking a link opens it in WebViewActivity using the current context.
                        // The lambda is remembered per context.
                        AllLinks(
                            list = urls,
                            click = remember(currentContext) {
                                {
                                    WebViewActivity.start(currentContext, it)
                                }
                            }
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            BodyText(text = "已解析出")
                            BodyMainColorText(text = "${totalCount}个")
                            BodyText(text = "链接")
                        }
                        //文本
                        Spacer(modifier = Modifier.height(12.dp))
                        BodyText(text = "过滤以下关键词的链接：${filter}")
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            BodyText(text = "已过滤掉")
                            BodyMainColorText(text = "${filterCount}个")
                            BodyText(text = "链接")
                        }
                        //下方菜单
                        Spacer(modifier = Modifier.height(24.dp))
                        // An 8dp full-width colour band used as a section separator. It is given
                        // the same 16dp as the outer column's horizontal padding.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dp)
                                .background(colorResource(id = com.android.read.R.color.action_color))
                                .ignoreHorizontalParentPadding(horizontal = 16.dp)
                        )
                        CustomTextField(
                            value = model.title,
                            onValueChange = remember(model) {
                                {
                                    model.title = it
                                }
                            },
                            modifier = Modifier.height(45.dp),
                            placeholderText = "请输入标题"
                        )
                        LineDivider()
                        CustomTextField(
                            value = model.desc,
                            onValueChange = remember(model) {
                                {
                                    model.desc = it
                                }
                            },
                            modifier = Modifier.height(45.dp),
                            placeholderText = "请输入备注"
                        )
                        LineDivider()
                        Spacer(modifier = Modifier.height(60.dp))
                    }
                    // A blank id means a new shortcut, so the label reads "添加" (add). Any
                    // non-blank id means an existing shortcut, so the label reads "修改" (modify).
                    val actionText =
                        if (model.currentCreateShortCutData.id.isBlank()) "添加" else "修改"
                    ActionButton(
                        text = actionText,
                        onClick = remember(model, createSuccess) {
                            {
                                // A title that is empty or whitespace only shows a toast and skips
                                // createShortCut entirely.
                                if (model.title.isBlank()) {
                                    ToastUtils.showShort("请输入标题")
                                } else {
                                    // Passes the current id, which is blank for a new shortcut,
                                    // with the edited title and desc. createSuccess runs only from
                                    // the trailing lambda, so navigation happens only when the
                                    // view model invokes it.
                                    model.createShortCut(
                                        model.currentCreateShortCutData.id,
                                        model.title,
                                        model.desc
                                    ) {
                                        createSuccess()
                                    }
                                }
                            }
                        }
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                }
            }
        }
    }
}

/**
 * Renders each url as underlined, main-colour, clickable text. Because it is called inside a
 * Column, the links stack vertically, and an empty list draws nothing.
 */
@Composable
private fun AllLinks(
    list: List<String>,
    click: (String) -> Unit,
) {
    list.forEach { url ->
        Text(
            text = url,
            modifier = Modifier.clickable(
                onClick = remember(url, click) {
                    {
                        click(url)
                    }
                }
            ),
            color = colorResource(id = com.melmezo.core.R.color.MainColor),
            fontSize = 13.sp,
            textDecoration = TextDecoration.Underline
        )
    }
}
