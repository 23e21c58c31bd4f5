/*
 * Parses the fetched page HTML, collects every link whose cleaned text WebBookUtils.checkIsToc
 * accepts as a chapter, and remembers a link whose text names a directory page. With three or more
 * chapters it marks loading complete and hands the list to NotifyChaptersTask. Otherwise it loads
 * the directory page through WebContentUtils.getWebContent2 with ChaptersPageHtmlListener. When
 * neither is found it reports failure.
 */
package com.ixmefen.browser.view.dialog

import androidx.lifecycle.lifecycleScope
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.webbook.WebBookUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

internal suspend fun WebChaptersLoadingDialog.analyzeHtmlContent(
    html: String,
    scope: CoroutineScope
) {
    // The title is resolved by UrlDecodeTask on the IO dispatcher and is used only in the log
    // line.
    val title = withContext(Dispatchers.IO) {
        UrlDecodeTask(this@analyzeHtmlContent)()
    }

    addLog("正在分析：$title")
    // Passing url as the base URI lets absUrl below turn relative hrefs into absolute ones.
    val doc = Jsoup.parse(html, url)
    val aElements = doc.select("a")
    addLog("已解析出${aElements.size}个链接")
    var directoryUrl: String? = ""
    val chapterList = arrayListOf<WebBookChapter>()
    //尝试自行分析
    addLog("正在判断是否包含目录和章节信息...")
    var chapterCount = 0
    aElements.forEach { element: Element ->
        var aName = element.text()
        aName = aName.replace(Regex("\\s"), "") //清除空格
        // This second pass also strips control characters in the range \x00 to \x20 that the \s
        // pass does not match.
        aName = aName.replace(Regex("[\\x00-\\x20]"), "") //清除控制字符和空格
        if (aName.startsWith("上次读到"))
            aName = aName.replace("上次读到", "") //去掉“上次读到”前缀
        if (aName.contains("章节列表") || aName.contains("目录") ||
            aName.contains("全部章节") || aName.contains("简介")
        ) {
            // This is reassigned on every keyword match, so the last matching link wins; an href
            // that cannot be resolved yields a blank value, which the check below skips.
            directoryUrl = element.absUrl("href")
            if (!directoryUrl.isNullOrBlank()) {
                addLog("获取到目录链接：$directoryUrl")
            }
        }
        val title = WebBookUtils.checkIsToc(aName)
        if (title != null) {
            chapterCount++
            val absUrl = element.absUrl("href")
            chapterList.add(
                WebBookChapter(aName, absUrl)
            )
        }
    }
    // Fewer than three matches is not treated as a chapter list; for example, two matches fall
    // through to the directory branch.
    if (chapterList.size >= 3) {
        addLog("总共获取到${chapterCount}个章节")
        addLog("解析完成，即将跳转")
        loadComplete()
        lifecycleScope.launch(Dispatchers.Main) {
            NotifyChaptersTask(this@analyzeHtmlContent, chapterList, html)()
        }
    } else if (!directoryUrl.isNullOrBlank()) {
        addLog("正在获取目录网页内容")
        // The directory URL is wrapped in an ObjectRef for the listener, and scope is passed on
        // for the later page analysis.
        WebContentUtils.getWebContent2(
            binding.flWebView,
            directoryUrl ?: "",
            ChaptersPageHtmlListener(this, Ref.ObjectRef<String?>().apply { element = directoryUrl }, scope),
            ChapterFailureListener(this)
        )
    } else {
        addLog("未获取到章节链接")
        loadFailed()
    }
}
