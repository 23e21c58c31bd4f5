/*
 * Shows the result of loading a shortcut's pages and hands one of its links to WebViewActivity for
 * reading. The state comes from ShortcutLoadingViewModel as a result that StateContainer turns
 * into a loading view, an error view whose retry calls reload, or the content below. The shortcut
 * is read from the view model. Its options are stored as ints, and each is compared with 1 to
 * choose the list shown and the reading flags.
 */
package com.ixmefen.browser.compose.ui.shortcut.loading

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ixmefen.browser.compose.ui.common.ActionButton
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.CommonTitleBar
import com.ixmefen.browser.compose.ui.common.FullDialogContainer
import com.ixmefen.browser.compose.ui.common.LabelLightText
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.compose.ui.common.StateContainer
import com.ixmefen.browser.view.activity.WebViewActivity

/**
 * Loads the pages of a shortcut and shows how many links were found, filtered and already read,
 * then the links to read: those not read yet when the shortcut skips read ones, else all. Reading
 * starts at the tapped link, or at the first one, gets the whole list, and listens or translates
 * as the shortcut is set.
 */
@Composable
fun ShortcutLoadingScreen(
    viewModel: ShortcutLoadingViewModel = hiltViewModel(),
    navigator: DestinationsNavigator,
) {
    // Collects the state only while the lifecycle is at least started, so results are not
    // collected in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // This context is captured for starting the reading activity from a click.
    val context = LocalContext.current
    FullDialogContainer {
        Column(Modifier.fillMaxSize()) {
            // The title is the shortcut's name, and back pops this destination.
            CommonTitleBar(title = viewModel.shortCutItem.name, onBackClick = { navigator.popBackStack() })
            // The content lambda runs only with loaded data. The loading and error states are
            // handled inside StateContainer.
            StateContainer(result = state, onRetry = viewModel::reload, modifier = Modifier.fillMaxSize()) { data ->
                val item = viewModel.shortCutItem
                // A skipRead of 1 selects only unread links, and any other value shows all links.
                // This one list is shown, passed to the reader and used by the start button.
                val links = if (item.skipRead == 1) data.noReadLinks else data.allLinks
                // read takes the link to start at and always sends the whole shown list. It turns
                // listen and autoTranslate into booleans by comparing each with 1.
                val read = { link: String ->
                    WebViewActivity.startRead(context, link, links, item.listen == 1, item.autoTranslate == 1, item.lang)
                }
                Column(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                    // The summary counts come straight from the load result: total links, filtered
                    // links and read links.
                    LabelLightText("共${data.linkNum}个链接，过滤${data.filterNum}个，已读${data.readNum}个")
                    // Each rule line appears only when its text is not blank.
                    if (data.keyRule.isNotBlank()) LabelLightText("关键词规则：${data.keyRule}")
                    if (data.linkRule.isNotBlank()) LabelLightText("链接规则：${data.linkRule}")
                    // weight(1f) gives the list the height left over after the labels and the
                    // button, so the button stays on screen however many links there are.
                    LazyColumn(Modifier.weight(1f).padding(vertical = 8.dp)) {
                        // A null link becomes an empty string, both when shown and when passed to
                        // read.
                        items(links) { link ->
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .clickable { read(link.link ?: "") }
                                    .padding(vertical = 8.dp)
                            ) {
                                BodyText(link.name ?: "", maxLines = 1)
                                LabelLightText(link.link ?: "", maxLines = 1)
                            }
                            LineDivider()
                        }
                    }
                    // The button is disabled when the list is empty, which keeps first() from
                    // throwing. Otherwise reading starts at the first link shown.
                    ActionButton(
                        text = "开始阅读",
                        enabled = links.isNotEmpty(),
                        onClick = { read(links.first().link ?: "") },
                        modifier = Modifier.padding(bottom = 16.dp)
                    )
                }
            }
        }
    }
}
