package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.read.R
import com.ixmefen.browser.bean.ShortCutMoreAction
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

@Composable
private fun PopItem(
    desc: String, action: ShortCutMoreAction, onMoreAction: (ShortCutMoreAction) -> Unit
) {
    // clickable comes before fillMaxWidth and padding, so the tap target spans the full width and
    // includes the 5dp vertical padding, not just the text.
    Text(
        text = desc,
        modifier = Modifier
            .clickable {
                onMoreAction(action)
            }
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        color = colorResource(R.color.main_text_color),
        fontSize = 13.sp
    )
}

/**
 * Like PopItem, but with a shortcut hint after the label in the third text color.
 */
@Composable
private fun PopItem2(
    desc: String,
    shortcut: String,
    action: ShortCutMoreAction,
    onMoreAction: (ShortCutMoreAction) -> Unit
) {
    // Same modifier order as PopItem: a tap anywhere in the padded full-width row, including the
    // shortcut text and the 8dp gap, sends the same action.
    Row(
        modifier = Modifier
            .clickable {
                onMoreAction(action)
            }
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = desc,
            color = colorResource(R.color.main_text_color),
            fontSize = 13.sp
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = shortcut,
            color = colorResource(R.color.third_text_color),
            fontSize = 13.sp
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ShotCutItemPreview() {
    BrowserTheme {
        ShotCutItem("Shortcut", "https://www.example.com", "", 0, false, 0, 0, 0, "", {}, Modifier)
    }
}

@Preview(showBackground = true)
@Composable
private fun ShortcutListPreview() {
    BrowserTheme {
        Column {
            ShotCutItem("Shortcut", "https://www.example.com", "", 0, false, 0, 0, 0, "", {}, Modifier)
            // Only the fourth argument differs from the item above (1 instead of 0), so both
            // values render side by side.
            ShotCutItem("Shortcut", "https://www.example.com", "", 1, false, 0, 0, 0, "", {}, Modifier)
        }
    }
}

@Preview
@Composable
private fun SquareShotCutItemPreview() {
    BrowserTheme {
        SquareShotCutItem("Shortcut", "https://www.example.com", "", 0, false, 0, 0, 0, "", {}, Modifier)
    }
}
