/*
 * Renders one book comment as a vertical block: a header row with the commenter's avatar, username
 * and time, then the comment text below it. All values come straight from the given BookComment,
 * and the caller's modifier applies only to the outer column.
 */
package com.ixmefen.browser.compose.ui.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixmefen.browser.compose.ui.books.models.BookComment
import com.ixmefen.browser.compose.ui.custom.UserAvatar

@Composable
fun BookCommentItem(
    bookComment: BookComment,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            UserAvatar(
                bookComment.username,
                bookComment.avatar,
                modifier = Modifier.size(24.dp)
            )
            Spacer(modifier = Modifier.width(6.dp))
            // The weight of 1f lets the username fill all width left after the avatar and spacer,
            // which pushes the time to the row's right end.
            LabelSecondText(bookComment.username, Modifier.weight(1f))
            LabelLightText(bookComment.time)
        }
        Spacer(modifier = Modifier.height(12.dp))
        BodyText(bookComment.content, modifier = Modifier.fillMaxWidth())
    }
}
