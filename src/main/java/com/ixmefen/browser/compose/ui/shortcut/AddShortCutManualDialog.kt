/*
 * Shows a centered dialog where the user types or picks shortcut URLs and then opens the all-links
 * screen to parse them. The entry composable owns a Hilt view model that holds the URL text and
 * the navigation arguments. A stateless content composable draws the layout and reports clicks and
 * edits through callbacks. A URL chosen on the history screen comes back through the result
 * recipient and is added to the same text. Submitting blank text shows a toast instead of
 * navigating.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.melmezo.core.utils.ToastUtils
import com.ramcosta.composedestinations.generated.destinations.ChooseHistoryWebScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ShortCutAllLinksScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.result.onResult
import com.ixmefen.browser.R
import com.ixmefen.browser.compose.ui.common.BodyMainColorText
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.CenterDialogContainer
import com.ixmefen.browser.compose.ui.common.ActionButton
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.custom.CustomTextField
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

/**
 * Connects the view model, the history result and the navigator to the stateless dialog content
 * below.
 */
@Composable
fun AddShortCutManualDialog(
    resultRecipient: ResultRecipient<ChooseHistoryWebScreenDestination, String>,
    navigator: DestinationsNavigator,
) {

    // The URL text is read from this view model on each recomposition, so typed edits and history
    // picks share one string.
    val viewModel: AddShortCutManualViewModel = hiltViewModel()

    // Each URL returned from the history screen is added to the end of the text, with a newline
    // only when text already exists. Blank text plus "a" gives "a"; adding "b" then gives "a\nb",
    // which keeps one URL per line.
    resultRecipient.onResult { value ->
        if (viewModel.addUrls.isBlank()) {
            viewModel.appendUrls(value)
        } else {
            viewModel.appendUrls("\n$value")
        }
    }

    CenterDialogContainer {
        AddShortCutManualDialogContent(
            onClose = {
                navigator.popBackStack()
            },
            onParse = {
                if (viewModel.addUrls.isNotBlank()) {
                    // A blank id sends only the raw URL text to the next screen. A non-blank id
                    // passes the whole navigation arguments instead.
                    if (viewModel.navArgs.id.isBlank()) {
                        navigator.navigate(
                            ShortCutAllLinksScreenDestination(
                                url = viewModel.addUrls,
                            )
                        )
                    } else {
                        navigator.navigate(
                            ShortCutAllLinksScreenDestination(viewModel.navArgs)
                        )
                    }
                } else {
                    // Whitespace-only input counts as blank, so it also stops navigation and shows
                    // this toast.
                    ToastUtils.showShort("请输入链接")
                }
            },
            onChooseHistory = {
                navigator.navigate(ChooseHistoryWebScreenDestination)
            },
            urls = viewModel.addUrls,
            onUrlChange = {
                viewModel.onShortCutUrlChanged(it)
            }
        )
    }
}

/**
 * Holds no state of its own. The caller supplies the text and receives every change and click.
 */
@Composable
fun AddShortCutManualDialogContent(
    onClose: () -> Unit,
    onParse: () -> Unit,
    onChooseHistory: () -> Unit,
    urls: String,
    onUrlChange: (String) -> Unit
) {
    Column(
        Modifier
            .fillMaxWidth()
    ) {
        // The close icon sits at the top end of the dialog and triggers the pop-back callback.
        ImmutableImage(
            id = R.mipmap.ic_close_web,
            modifier = Modifier
                .padding(12.dp)
                .size(18.dp)
                .align(Alignment.End)
                .clickable(onClick = onClose)
        )

        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp)
        ) {
            Box(
                Modifier
                    .fillMaxWidth()
            ) {
                BodyText(
                    text = "添加快捷方式",
                    modifier = Modifier.align(Alignment.CenterStart)
                )
                // Only this label is clickable. It opens the history picker, which sends its
                // result back to the dialog.
                BodyMainColorText(
                    text = "+从历史添加",
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clickable(onClick = onChooseHistory)
                )
            }
            Spacer(modifier = Modifier.height(12.dp))

            UrlTextField(urls, onUrlChange)

            Spacer(modifier = Modifier.height(24.dp))

            ActionButton(
                text = "解析",
                onClick = onParse
            )

            Spacer(modifier = Modifier.height(24.dp))

        }
    }
}

/**
 * A multi-line field with a fixed height, so several URLs, one per line, fit on a light rounded
 * background.
 */
@Composable
private fun UrlTextField(urls: String, onUrlChange: (String) -> Unit) {
    CustomTextField(
        value = urls,
        onValueChange = onUrlChange,
        modifier = Modifier
            .fillMaxWidth()
            .height(202.dp)
            .background(
                color = colorResource(com.android.read.R.color.light_bg_color),
                shape = RoundedCornerShape(6.dp)
            ),
        placeholderText = "输入目标网址，换行以添加多个",
        singleLine = false
    )
}

@Preview
@Composable
private fun AddShortCutManualDialogPreview() {
    BrowserTheme {

    }
}
