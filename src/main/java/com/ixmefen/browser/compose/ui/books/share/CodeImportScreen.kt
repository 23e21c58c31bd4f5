/*
 * Renders a rounded card where the user types a share code and claims the books shared with it.
 * The typed text is held in the view model's keyword flow and written back through
 * onSearchKeywordChanged, so the field always shows the view model's value. The claim button calls
 * getShareBooks, and its callback opens a detail dialog on the host activity and then calls
 * backClick. The loading overlay around the whole card is driven by model.loading, and dismissing
 * the overlay clears that flag.
 */
package com.ixmefen.browser.compose.ui.books.share

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixmefen.browser.R
import com.ixmefen.browser.compose.ui.common.ActionButton
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.LabelLightText
import com.ixmefen.browser.compose.ui.common.LoadingDialogContainer
import com.ixmefen.browser.compose.ui.common.TitleText
import com.ixmefen.browser.compose.ui.custom.SearchTextField
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.compose.utils.debouncedClickable
import com.ixmefen.browser.utils.activity
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.ShareBooksDetailDialog

/**
 * 分享码导入
 */
@Composable
fun CodeImportScreen(
    backClick: () -> Unit,
    model: CodeImportViewModel = hiltViewModel()
) {
    // Read here because a composition local can only be read during composition, not inside the
    // later onClick callback where the dialog is shown.
    val context = LocalContext.current
    BrowserTheme {
        // The dismiss lambda is remembered per model instance, so it stays the same across
        // recompositions and is rebuilt only if a different view model is supplied.
        LoadingDialogContainer(
            loading = model.loading,
            dismiss = remember(model) {
                { model.loading = false }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The close button is an 18dp circle pushed to the column's end edge. Tapping
                    // it only calls backClick and leaves the view model's state untouched.
                    Box(
                        modifier = Modifier
                            .size(18.dp)
                            .background(BrowserTheme.colors.container, CircleShape)
                            .align(Alignment.End)
                            .debouncedClickable(onClick = { backClick() }),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "关闭",
                            modifier = Modifier.size(8.dp),
                            tint = BrowserTheme.colors.secondaryText
                        )
                    }

                    Text(
                        text = "分享码导入",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        fontSize = 16.sp,
                        color = BrowserTheme.colors.primaryText,
                    )
                    Spacer(modifier = Modifier.height(20.dp))

                    ImmutableImage(
                        id = R.mipmap.ic_code_import_gift,
                        modifier = Modifier
                            .size(60.dp)
                            .align(Alignment.CenterHorizontally),
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    TitleText(
                        text = "领取分享图书",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    LabelLightText(text = "输入好友分享的分享码即可领取图书")
                    Spacer(modifier = Modifier.height(30.dp))
                    // Collected with lifecycle awareness, so the field stops receiving updates
                    // while the host is below the started state. Each new keyword recomposes from
                    // here down.
                    val inputText by model.keyword.collectAsStateWithLifecycle()

                    // Both handlers only store the text. Neither the keyboard's search action nor
                    // typing fetches books; only the button below does.
                    val onValueChange = remember(model) {
                        { text: String ->
                            model.onSearchKeywordChanged(text)
                        }
                    }
                    // This does the same work as onValueChange, so pressing search on the keyboard
                    // just stores the current text again.
                    val onSearch = remember(model) {
                        { text: String ->
                            model.onSearchKeywordChanged(text)
                        }
                    }
                    // The field is controlled: it displays inputText and reports edits upward. A
                    // typed character appears only after the view model updates keyword and this
                    // screen recomposes.
                    SearchTextField(
                        modifier = Modifier.fillMaxWidth(),
                        keyword = inputText,
                        onSearchQueryChanged = onValueChange,
                        onSearchTriggered = onSearch,
                        hint = "请输入分享码",
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    // getShareBooks receives a callback whose argument is handed straight to the
                    // detail dialog. This screen reads no result or error itself.
                    ActionButton(
                        text = "立即领取",
                        onClick = {
                            model.getShareBooks {
                                // If the context does not resolve to an activity, the safe call
                                // skips showing the dialog, but backClick below still runs.
                                context.activity?.showDialogFragment(
                                    ShareBooksDetailDialog.newInstance(it)
                                )
                                // Runs after the dialog is shown, so this screen closes with the
                                // dialog left on top. Swapping the order would dismiss first and
                                // then show from a screen that is already leaving.
                                backClick()
                            }
                        }
                    )
                }
            }
        }
    }
}
