/*
 * Extension functions on WebViewActivity that set the activity title and the top bar text. The
 * text comes either from a download chapter stored under an md5 key or from a URL decoded as
 * UTF-8.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.db.appDb
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 章节标题改变
 */
suspend fun WebViewActivity.loadChapterTitle(md5: String?, title: String?) {
    // The md5 must not be null. When no chapter matches, nothing changes.
    appDb.downloadWebChapterDao.getDownloadWebChapterByMd5(md5!!)?.let {
        withContext(Dispatchers.Main) {
            this@loadChapterTitle.title = title ?: ""
            binding.tvWebTitle.text = it.url
        }
    }
}

fun WebViewActivity.setChapterTitle(title: String?, url: String) {
    this@setChapterTitle.title = title ?: ""
    // If decoding throws, the raw URL is shown instead.
    binding.tvWebTitle.text = runCatching { URLDecoder.decode(url, "UTF-8") }.getOrDefault(url)
}
