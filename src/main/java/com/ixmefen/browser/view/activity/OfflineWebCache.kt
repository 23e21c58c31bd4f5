package com.ixmefen.browser.view.activity

import com.drake.net.NetConfig
import com.melmezo.core.utils.FileUtils
import com.ixmefen.browser.bean.db.appDb
import kotlinx.coroutines.Dispatchers
import okhttp3.Request
import kotlinx.coroutines.withContext

/**
 * 缓存网页: fetches url online again and writes it over its offline copy, then shows it.
 */
suspend fun cacheWebContent(url: String?, activity: WebViewActivity) {
    if (url.isNullOrBlank()) return
    val chapter = withContext(Dispatchers.IO) { appDb.downloadWebChapterDao.getDownloadWebChapterByUrl(url) } ?: return
    withContext(Dispatchers.IO) {
        val response = NetConfig.okHttpClient.newCall(Request.Builder().url(url).build()).execute()
        if (!response.isSuccessful) {
            response.close()
            return@withContext
        }
        val html = response.body?.string()
        FileUtils.writeFileFromString(java.io.File(chapter.filePath.orEmpty()), html, false)
    }
    activity.binding.webView.reload()
}

/**
 * 清除缓存: deletes the offline copy now shown (its row and file) and opens the page online.
 */
suspend fun removeOfflineWeb(activity: WebViewActivity) {
    val url = activity.intent.getStringExtra("content").orEmpty()
    withContext(Dispatchers.IO) {
        appDb.downloadWebChapterDao.getDownloadWebChapterByUrl(url)?.let {
            FileUtils.delete(it.filePath)
            appDb.downloadWebChapterDao.delete(it)
        }
    }
    activity.binding.webView.loadUrl(url)
}
