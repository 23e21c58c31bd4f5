package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixmefen.browser.R
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.compose.ui.common.ignoreHorizontalParentPadding
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

// Shows part of the shortcut editing screen: the close icon, and the two
// mode rows (guide mode and advanced mode) with their dividers.
@Composable
fun EditShortCut(onClose: () -> Unit, onGuideMode: () -> Unit, onAdvancedMode: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Alignment.End overrides the Column's Start alignment for this icon only. Since clickable
        // comes after size, the tap area is only 18.dp square.
        ImmutableImage(
            resId = R.mipmap.ic_close_web,
            modifier = Modifier.size(18.dp).align(Alignment.End).clickable(onClick = onClose)
        )

        Spacer(Modifier.height(16.dp))

        // The 16.dp here must match the Column's padding so this divider spans the full width;
        // change both together.
        LineDivider(
            modifier = Modifier.ignoreHorizontalParentPadding(16.dp)
        )

        // guide mode
        Row(
            modifier = Modifier.fillMaxWidth().height(48.dp)
                .clickable(onClick = onGuideMode),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) takes the leftover width, so the arrow is pushed to the row's end.
            BodyText(
                "向导模式",
                modifier = Modifier.weight(1f)
            )

            ImmutableImage(
                resId = R.mipmap.ic_right_arrow,
                modifier = Modifier.size(14.dp)
            )
        }

        // Without ignoreHorizontalParentPadding this divider stays inset by the 16.dp padding,
        // unlike the one above.
        LineDivider()

        // advanced mode
        Row(
            modifier = Modifier.fillMaxWidth().height(48.dp)
                .clickable(onClick = onAdvancedMode),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BodyText(
                "高级模式",
                modifier = Modifier.weight(1f)
            )

            ImmutableImage(
                resId = R.mipmap.ic_right_arrow,
                modifier = Modifier.size(14.dp)
            )
        }
    }
}

@Preview
@Composable
private fun EditShortCutPreview() {
    BrowserTheme {
        // Empty lambdas let the preview render without wiring any actions.
        EditShortCut({}, {}, {})
    }
}
