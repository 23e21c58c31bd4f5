/*
 * Renders the detail sheet for books another user shared: a close button, a one-line summary of
 * the share, a selectable book list, and a bottom bar with select-all and save-to-shelf actions.
 * The class is itself a composable function object, and it reads the screen and selection state
 * holders each time it is invoked. Selection changes go straight to the view model. Saving opens a
 * folder-choice dialog whose listener receives the same view model and back callback.
 */
package com.ixmefen.browser.compose.ui.books.share

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.ui.common.ActionButton
import com.ixmefen.browser.compose.ui.common.BodyMainColorText
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.compose.ui.custom.UserAvatar
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.compose.utils.debouncedClickable
import com.ixmefen.browser.utils.getActivity
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.ChooseBookFolderDialog

internal class ShareBooksDetailScreenLambda(
    private val backClick: () -> Unit,
    private val viewModel: ShareBooksDetailViewModel,
    private val uiState: State<ShareBooksDetailState>,
    private val selectItems: State<Set<BookInfo>>,
    val context: Context
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // An 18dp circular close button pinned to the end edge; its debounced click only calls
            // backClick.
            Box(
                modifier = Modifier
                    .size(18.dp)
                    .background(
                        BrowserTheme.colors.container,
                        CircleShape
                    )
                    .align(Alignment.End)
                    .debouncedClickable(onClick = backClick),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "关闭",
                    modifier = Modifier.size(8.dp),
                    tint = BrowserTheme.colors.secondaryText
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                UserAvatar(
                    name = uiState.value.username,
                    imageUrl = uiState.value.userAvatar,
                    modifier = Modifier.size(28.dp)
                )
                Spacer(Modifier.width(8.dp))
                // Builds the summary from styled spans, with counts in bold primary text and
                // connecting words in secondary text. For example, totalBook 5, availableAddCount
                // 3 and shelfCount 2 give username + "分享给你5本书，" + "其中" + "3" + "可添加" + "，" + "2本"
                // + "已在书架中".
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                color = BrowserTheme.colors.secondaryText,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Normal
                            )
                        ) {
                            append(uiState.value.username)
                        }
                        withStyle(
                            SpanStyle(
                                color = BrowserTheme.colors.primaryText,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            append("分享给你${uiState.value.totalBook}本书，")
                        }
                        withStyle(
                            SpanStyle(
                                color = BrowserTheme.colors.secondaryText,
                                fontSize = 10.sp,
                            )
                        ) {
                            append("其中")
                        }
                        withStyle(
                            SpanStyle(
                                color = BrowserTheme.colors.primaryText,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            append(uiState.value.availableAddCount.toString())
                        }
                        withStyle(
                            SpanStyle(
                                color = BrowserTheme.colors.secondaryText,
                                fontSize = 10.sp,
                            )
                        ) {
                            append("可添加")
                        }
                        // The shelf clause appears only for a positive shelfCount. With 0, the
                        // sentence ends right after "可添加".
                        if (uiState.value.shelfCount > 0) {
                            withStyle(
                                SpanStyle(
                                    color = BrowserTheme.colors.secondaryText,
                                    fontSize = 10.sp,
                                )
                            ) {
                                append("，")
                            }
                            withStyle(
                                SpanStyle(
                                    color = BrowserTheme.colors.primaryText,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            ) {
                                append("${uiState.value.shelfCount}本")
                            }
                            withStyle(
                                SpanStyle(
                                    color = BrowserTheme.colors.secondaryText,
                                    fontSize = 10.sp,
                                )
                            ) {
                                append("已在书架中")
                            }
                        }
                    }
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Books and the selection set are read once per composition and passed down, so both
            // change only when their state holders emit new values.
            val books = uiState.value.books
            val selectedItems = selectItems.value
            BookList(
                books = books,
                selectedItems = selectedItems,
                onSelected = { book, selected ->
                    if (selected) {
                        viewModel.onUnSelectItem(book)
                    } else {
                        viewModel.onSelectItem(book)
                    }
                },
                modifier = Modifier.weight(1f, fill = false),
            )
            LineDivider()
            Spacer(modifier = Modifier.height(16.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Both the select-all box and the save button take weight 1, so they split the row
                // width equally around the 16dp spacer.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    // This only calls selectAll. No control here clears the selection in bulk.
                    BodyMainColorText(
                        text = "全选",
                        modifier = Modifier.debouncedClickable(onClick = { viewModel.selectAll() })
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
                // The count is inserted only when something is selected. Two selected books give
                // "保存2本到书架"; an empty selection gives "保存到书架".
                ActionButton(
                    text = "保存" + (if (selectItems.value.isNotEmpty()) "${selectItems.value.size}本" else "") + "到书架",
                    onClick = { chooseBookFolder(context, viewModel, backClick) },
                    modifier = Modifier.weight(1f)
                )
            }

        }
    }

    /**
     * Opens the folder picker instead of saving directly. The listener decides what happens once a
     * folder is chosen.
     */
    private fun chooseBookFolder(
        context: Context,
        viewModel: ShareBooksDetailViewModel,
        backClick: () -> Unit
    ) {
        // The dialog is created with a new, empty list and true on every call.
        val dialog = ChooseBookFolderDialog.newInstance(ArrayList(), true)
        // Passing viewModel and backClick lets the listener act on the chosen folder and close
        // this screen afterwards.
        dialog.setListener(ShareBooksChooseFolderListener(viewModel, backClick))
        // The safe call means nothing is shown, and no error is raised, when the context does not
        // resolve to an activity.
        context.getActivity()?.showDialogFragment(dialog)
    }
}
