package com.ixmefen.browser.view.fragment

import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.bean.db.appDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WebLinksDialogFragment: BaseDataDialogFragment<JsoupSingleNewsData, AppDialogWebLinkDialogBinding>(){

    /**
     * Keeps only the links that are not in the browsing history and shows how many were skipped.
     */
    private suspend fun totalCheckNum(list: ArrayList<WebLink>) = withContext(Dispatchers.IO) {
        // Each link costs one history query on the IO dispatcher; readSelectList ends up holding
        // only the unread links, in their original order.
        val unreadList = list.filter {
            appDb.webHistoryDao.getItemByUrl(it.link ?: "") == null
        }
        val hideCount = list.size - unreadList.size
        readSelectList.clear()
        readSelectList.addAll(unreadList)

        // Views may only be touched on the main thread, so the label update switches back from IO.
        withContext(Dispatchers.Main) {
            if (hideCount != 0) {
                binding.tvAutoSkip.text = "智能跳过（${hideCount}篇已观看）"
                binding.tvAutoSkip.visible()
            } else {
                binding.tvAutoSkip.gone()
            }
        }
    }
}
