/*
 * Reads the link, share code, key and expiry from its arguments and lays them out in a themed
 * column with 12 dp between rows. Two buttons each copy text, show a toast and close the dialog.
 * One copies the link with its code, the other the key alone.
 */
package com.ixmefen.browser.view.dialog

import androidx.compose.foundation.layout.Arrangement
import com.melmezo.core.base.BaseComposeCenterDialogFragment
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import com.melmezo.core.utils.ClipboardUtil
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.compose.ui.common.ActionButton
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.LabelLightText
import com.ixmefen.browser.compose.ui.common.TitleText
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.utils.TimeUtils
import dagger.hilt.android.AndroidEntryPoint

/**
 * The share link just created: link with its code, the share key (for import by code) and the
 * expiry; each can be copied.
 */
@AndroidEntryPoint(BaseComposeCenterDialogFragment::class)
class ShareLinkDialog : Hilt_ShareLinkDialog() {

    companion object {
        /**
         * [expireAt] is in Unix seconds, like the expired_date the app sends.
         */
        fun newInstance(link: String, shareCode: String, linkKey: String, expireAt: Long) =
            ShareLinkDialog().apply {
                // All four values travel in the arguments, so they survive the fragment being
                // recreated.
                arguments = bundleOf(
                    "link" to link, "shareCode" to shareCode, "linkKey" to linkKey, "expireAt" to expireAt
                )
            }
    }

    @Composable
    override fun OnContent() {
        val args = requireArguments()
        // Missing string arguments become empty strings, so the texts still render.
        val link = args.getString("link") ?: ""
        val code = args.getString("shareCode") ?: ""
        val key = args.getString("linkKey") ?: ""
        // Seconds are multiplied by 1000 for TimeUtils, e.g. 1700000000 becomes 1700000000000 ms.
        // A missing expireAt reads as 0 and formats the epoch.
        val expire = TimeUtils.format(args.getLong("expireAt") * 1000, "yyyy-MM-dd HH:mm")
        BrowserTheme {
            Surface {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    TitleText("分享链接已创建")
                    BodyText("$link\n提取码：$code")
                    BodyText("口令：$key")
                    LabelLightText("有效期至 $expire")
                    // The copied text joins link and code on one line with a space, unlike the
                    // two-line text shown above.
                    ActionButton(text = "复制链接", onClick = {
                        ClipboardUtil.copyText("$link 提取码：$code")
                        ToastUtils.showShort("已复制")
                        dismissAllowingStateLoss()
                    })
                    // Only the key is copied, for import by code.
                    ActionButton(text = "复制口令", onClick = {
                        ClipboardUtil.copyText(key)
                        ToastUtils.showShort("已复制")
                        dismissAllowingStateLoss()
                    })
                }
            }
        }
    }

    /**
     * Width factor 0.9, narrower than the 0.95 of the share-books dialogs.
     */
    override fun initDialogWidth(): Float {
        return 0.9f
    }
}
