package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melmezo.core.R
import com.ixmefen.browser.bean.ShortCutMoreAction
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.compose.ui.common.PopupContent

// Popup content of the shortcut more-actions menu; every item reports its action and closes the popup.
@Composable
private fun ShortCutMorePopContent(shared : Boolean, shareNum : Int,listen:Int, skipRead:Int, show: Boolean, autoTranslate:Int, translateLang: String, onDismissRequest: () -> Unit, click: (ShortCutMoreAction) -> Unit)
{
    PopupContent(
        show = show,
        onDismissRequest = onDismissRequest) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Each toggle flag counts as on only when it equals 1. Any other value, including 0 or
            // negative, shows the label that turns the option on.
            PopItem(if(listen==1) "取消自动进入听书" else "设置为听书", ShortCutMoreAction.LISTEN) {
                // The action is reported before the popup is dismissed, and every item repeats
                // this order.
                click(it)
                onDismissRequest()
            }
            PopItem(if (skipRead==1) "取消自动跳过已读" else "设置自动跳过已读", ShortCutMoreAction.SKIP_READ) {
                click(it)
                onDismissRequest()
            }
            PopItem(if (autoTranslate==1) "取消自动翻译" else "设置自动翻译", ShortCutMoreAction.AUTO_TRANSLATE) {
                click(it)
                onDismissRequest()
            }
            // Spacer, divider, spacer separates the toggle group from the sharing group.
            Spacer(Modifier.height(5.dp))
            LineDivider()
            Spacer(Modifier.height(5.dp))
            PopItem("分享", ShortCutMoreAction.SHARE_SHORTCUT) {
                click(it)
                onDismissRequest()
            }
            // Both branches send SHARE_TO_COMMUNITY, so whoever handles click must read the
            // current shared state to know whether to share or unshare.
            if (shared)
            {
                // The reuse count is shown next to the unshare label; for example, shareNum 3
                // gives "（已被复用3次）".
                var desc = "（已被复用${shareNum}次）"
                PopItem2("取消共享", desc, ShortCutMoreAction.SHARE_TO_COMMUNITY) {
                    click(it)
                    onDismissRequest()
                }
            } else {
                PopItem("共享到社区", ShortCutMoreAction.SHARE_TO_COMMUNITY) {
                    click(it)
                    onDismissRequest()
                }

            }
            Spacer(Modifier.height(5.dp))
            LineDivider()
            Spacer(Modifier.height(5.dp))
            PopItem("编辑", ShortCutMoreAction.EDIT) {
                click(it)
                onDismissRequest()
            }
            PopItem("修改样式", ShortCutMoreAction.EDIT_STYLE) {
                click(it)
                onDismissRequest()
            }
            PopItem("导出配置文件（json）", ShortCutMoreAction.EXPORT_JSON) {
                click(it)
                onDismissRequest()
            }
            PopItem("置顶", ShortCutMoreAction.ZHI_DING) {
                click(it)
                onDismissRequest()
            }

            Spacer(Modifier.height(5.dp))
            LineDivider()
            Spacer(Modifier.height(5.dp))
            // Delete is a plain red Text rather than a PopItem, so its row styling is set here.
            Text("删除", modifier = Modifier
                .clickable {
                    click(ShortCutMoreAction.DELETE)
                    onDismissRequest()
                }
                .fillMaxWidth()
                .padding(vertical = 5.dp), color = colorResource(R.color.red), fontSize = 13.sp)
        }
    }


}
