/*
 * Builds the content of a share sheet in Jetpack Compose for a list of shelf books. It shows a
 * close control, a preview of up to two covers with the joined book names and a count, a
 * link-validity selector and a button that creates the share link. The validity choice lives in
 * ShareBooksViewModel: the screen reads it as state and writes changes back through
 * updateSelectTimeType, so the selector redraws from the view model's flow. Creating the link
 * hands the list to createShareLink, whose callback opens ShareLinkDialog on the hosting activity
 * and then runs backClick to dismiss the sheet.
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.compose.ui.common.ActionButton
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.LabelLightText
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.compose.utils.debouncedClickable
import com.ixmefen.browser.utils.activity
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.ShareLinkDialog

/**
 * Implementing the composable function type lets an instance be passed to any slot that takes a
 * composable lambda, carrying the books, view model, context and dismiss action it was built with.
 */
class ShareBooksSheetContent(
    private val backClick: () -> Unit,
    private val viewModel: ShareBooksViewModel,
    private val list: List<ShelfBook>,
    private val context: Context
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
            // Alignment.End places the round close control at the right edge of the column, and
            // tapping it calls backClick.
            Box(
                modifier = Modifier
                    .size(18.dp)
                    .background(BrowserTheme.colors.container, shape = CircleShape)
                    .align(Alignment.End)
                    .debouncedClickable { backClick() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    Icons.Default.Close, contentDescription = "关闭",
                    modifier = Modifier.size(8.dp),
                    tint = BrowserTheme.colors.secondaryText
                )
            }
            Text(
                text = "创建分享",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = BrowserTheme.colors.primaryText,
                fontSize = 16.sp
            )
            Spacer(modifier = Modifier.height(16.dp))
            val bookNames = list.map { it.book?.name ?: "" }.joinToString(separator = "、")
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BrowserTheme.colors.container, RoundedCornerShape(4.dp))
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Box(contentAlignment = Alignment.TopStart) {
                    // Only the first two books get covers. With five books, the covers at index 0
                    // and 1 are shown while the count label still reads 5. A single book gets a
                    // smaller 40 by 55 dp cover.
                    if (list.size >= 2) {
                        // Two stacked covers, the second shifted up and to the left
                        val firstModel = list.first()
                        val lastModel = list[1]

                        BookItem(
                            firstModel.book?.cover ?: "",
                            firstModel.type?.uppercase() ?: "",
                            firstModel.book?.name ?: "",
                            Modifier.size(width = 60.dp, height = 82.dp)
                        )
                        // Box draws its children in order, so this cover sits on top of the first.
                        // The offset moves it without changing the measured size of the Box, which
                        // stays 60 by 82 dp.
                        BookItem(
                            lastModel.book?.cover ?: "",
                            lastModel.type?.uppercase() ?: "",
                            lastModel.book?.name ?: "",
                            Modifier
                                .size(width = 60.dp, height = 82.dp)
                                .offset((-10).dp, (-10).dp)
                        )
                    } else {
                        val one = list.first()
                        BookItem(
                            one.book?.cover ?: "",
                            one.type?.uppercase() ?: "",
                            one.book?.name ?: "",
                            Modifier.size(width = 40.dp, height = 55.dp)
                        )
                    }
                }

                Spacer(modifier = Modifier.width(20.dp))
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    BodyText(bookNames, Modifier.fillMaxWidth(), maxLines = 1)
                    Spacer(modifier = Modifier.height(12.dp))
                    LabelLightText("${list.size}本图书")
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            LabelLightText("设置链接有效期")
            Spacer(modifier = Modifier.height(12.dp))
            // Collecting through collectAsStateWithLifecycle makes this block recompose whenever
            // the view model changes the selection, and collection pauses while the lifecycle is
            // below started.
            val selectTimeType = viewModel.selectTimeType.collectAsStateWithLifecycle().value
            SelectTime(selectTimeType = selectTimeType, onValueChanged = {
                viewModel.updateSelectTimeType(it)
            })
            Spacer(modifier = Modifier.height(20.dp))
            // The callback receives the link, share code, link key and expiry from the view model.
            // If the context does not resolve to an activity, the dialog is skipped.
            ActionButton(text = "创建分享链接", onClick = {
                viewModel.createShareLink(list) { link, shareCode, linkKey, expireAt ->
                    context.activity?.showDialogFragment(
                        ShareLinkDialog.newInstance(link, shareCode, linkKey, expireAt)
                    )
                    // This runs after the dialog call whether or not an activity was found, so the
                    // sheet closes in either case.
                    backClick()
                }
            })
        }
    }
}
