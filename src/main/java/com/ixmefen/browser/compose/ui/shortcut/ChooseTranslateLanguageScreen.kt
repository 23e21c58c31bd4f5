/*
 * Shows a full-screen list of translation target languages. Tapping a row sends that row's lang
 * value back to the previous screen as a navigation result. The screen collects the view model's
 * language list as lifecycle-aware state. It passes that list and the googleTranslate flag to a
 * stateless content composable, which takes callbacks for back, the title-bar right action and row
 * taps. Back pops with no result, and the right action calls switchTranslate on the view model.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootNavGraph
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ChooseLanguageItem
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.CommonTitleBar
import com.ixmefen.browser.compose.ui.common.FullDialogContainer
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

@RootNavGraph
@Destination<RootNavGraph>
@Composable
fun ChooseTranslateLanguageScreen(
    lang: String,
    model: ChooseTranslateLanguageViewModel = hiltViewModel(),
    resultNavigator: ResultBackNavigator<String>,
    navigator: DestinationsNavigator
) {

    // Collection pauses while the lifecycle is below STARTED, and each new list the flow emits
    // recomposes the screen.
    val language by model.languages.collectAsStateWithLifecycle()

    FullDialogContainer {
        // The right-hand title text comes from model.googleTranslate as read during this
        // composition.
        ChooseTranslateLanguageScreenContent(list = language,
            googleTranslate = model.googleTranslate, backClick = {
                navigator.popBackStack()
            }, rightClick = {
                model.switchTranslate()
            }, onItemClick = {
                resultNavigator.navigateBack(it)
            })
    }
}

@Composable
fun ChooseTranslateLanguageScreenContent(
    list: ArrayList<ChooseLanguageItem>,
    googleTranslate: Boolean,
    backClick: () -> Unit,
    rightClick: () -> Unit,
    onItemClick: (String) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CommonTitleBar(
            title = "选择目标语言",
            showRight = true,
            rightText = if (googleTranslate) "谷歌翻译" else "苹果翻译",
            onBackClick = backClick,
            onRightClick = rightClick
        )
        LazyColumn {
            // Rows are keyed by name, so names must be unique within the list; duplicate keys make
            // LazyColumn throw.
            items(list, key = { it.name }) { item ->
                ChooseLanguageItem(item.name, item.select) { onItemClick(item.lang) }
                // A divider follows every row, including the last one.
                LineDivider()
            }
        }
    }
}


@Composable
private fun ChooseLanguageItem(name: String, select: Boolean, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area is also part of the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) fills the remaining width, which pushes the check icon to the row's end.
        BodyText(modifier = Modifier.weight(1f), text = name)
        // The icon is drawn only when select is true, so unselected rows show just the text.
        if (select) ImmutableImage(
            id = R.mipmap.ic_blue_select,
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
    }
}

/**
 * Renders one unselected row inside the theme for the design preview.
 */
@Preview(showBackground = true)
@Composable
private fun ChooseLanguageItemPreview() {
    BrowserTheme {
        ChooseLanguageItem(name = "English", select = false) {}
    }
}
