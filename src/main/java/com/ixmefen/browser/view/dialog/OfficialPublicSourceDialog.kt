/*
 * Shows a centred dialog that tells the reader what kind of source a book has. The factory packs
 * the flags into the fragment's arguments. Each time OnContent composes, it reads the flags back
 * and picks an icon, a bold headline and a list of short lines. The flags are checked in a fixed
 * order: official first, then public, then a fallback. So when official and public are both true,
 * the official content wins. The only action is the close button, which dismisses the dialog.
 */
package com.ixmefen.browser.view.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import com.melmezo.core.base.BaseComposeCenterDialogFragment
import com.ixmefen.browser.R
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.compose.utils.debouncedClickable

class OfficialPublicSourceDialog : BaseComposeCenterDialogFragment() {

    companion object {
        /**
         * Stores the flags in an arguments bundle rather than in fields, so they survive the
         * system recreating the fragment. The keys used here must match the ones OnContent reads.
         */
        fun newInstance(
            official: Boolean,
            isPublic: Boolean,
            stone: Boolean,
            bookId: String,
        ): OfficialPublicSourceDialog {
            val dialog = OfficialPublicSourceDialog()
            dialog.arguments = bundleOf(
                "official" to official,
                "public" to isPublic,
                "stone" to stone,
                "bookId" to bookId
            )
            return dialog
        }
    }

    @Composable
    override fun OnContent() {
        // Each flag falls back to false when arguments are missing. For example, a dialog built
        // with its plain constructor instead of newInstance shows the fallback icon, headline and
        // list.
        val isOfficial = arguments?.getBoolean("official") ?: false
        val isPublic = arguments?.getBoolean("public") ?: false
        val isStone = arguments?.getBoolean("stone") ?: false
        val bookId = arguments?.getString("bookId") ?: ""

        BrowserTheme {
            val context = LocalContext.current
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(24.dp)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The 24dp box gives the 16dp close icon a larger tap area, and
                    // align(Alignment.End) pins it to the right edge of the otherwise centred
                    // column. dismissAllowingStateLoss lets the dismiss go through even after the
                    // host's state has been saved.
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.End)
                            .debouncedClickable{ dismissAllowingStateLoss() },
                        contentAlignment = Alignment.Center
                    ) {
                        ImmutableImage(
                            id = com.android.read.R.mipmap.ic_close_web,
                            modifier = Modifier.size(16.dp)
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // This uses the same ordered choice as the headline and the list below:
                    // official, then public, then fallback. Keep the three conditions in step if a
                    // case is added or reordered.
                    ImmutableImage(
                        id = when {
                            isOfficial -> R.mipmap.ic_official_text
                            isPublic -> R.mipmap.ic_public_source
                            else -> R.mipmap.ic_logo
                        },
                        modifier = Modifier.size(60.dp)
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = when {
                            isOfficial -> "此内容为正版源"
                            isPublic -> "此书已被标记为公共版权"
                            else -> "比内容已获得正版授权"
                        },
                        color = BrowserTheme.colors.primaryText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    // The lines sit in their own padded panel with rounded corners. The official
                    // and fallback branches currently hold the same three lines, while the public
                    // branch holds two.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color(0xFFEFF6FF), RoundedCornerShape(16.dp))
                            .padding(16.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        (if (isOfficial) listOf(
                            "实时同步更新，第一时间阅读最新章节",
                            "内容精心校对，确保阅读质量",
                            "支持作者创作，鼓励更多优秀作品",
                        )else if (isPublic) listOf(
                            "本作品为公共版权作品，可自由传播使用",
                            "在使用时清著名作品出处，是对创作者基本尊重"
                        )
                        else listOf(
                            "实时同步更新，第一时间阅读最新章节",
                            "内容精心校对，确保阅读质量",
                            "支持作者创作，鼓励更多优秀作品",
                        )).forEach {
                            // Each line goes to TextItem with a full-width modifier and 5dp of
                            // vertical padding.
                            TextItem(
                                it,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 5.dp)
                            )
                        }
                    }
                    // This closing gap keeps the panel off the bottom edge of the rounded surface,
                    // matching the 16dp gap used above the icon.
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    }
}
