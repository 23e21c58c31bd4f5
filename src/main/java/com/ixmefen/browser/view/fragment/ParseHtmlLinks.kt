/*
 * Gathers every anchor that has a resolvable, non-javascript URL and non-blank text, then removes
 * duplicate URLs. Links dropped by the filter rules are recorded in filterLinks and filterCount.
 * The rest are grouped by host and parent directory into the map shape that groupHtmlLinks takes.
 */
package com.ixmefen.browser.view.fragment

import android.net.Uri
import com.ixmefen.browser.bean.LinkFilterRuleResponse
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.utils.webbook.WebBookUtils
import org.jsoup.Jsoup

/**
 * 解析 Html 中的链接
 * @param response 过滤规则
 * 返回按主机和目录结构分组的链接
 */
fun WebLinksDialogFragment.parseHtmlLinks(response: LinkFilterRuleResponse): MutableMap<String, MutableList<WebLink>> {
    // With rootUrl as the base URI, absUrl can resolve relative hrefs; it returns an empty string
    // for ones it cannot resolve, which the blank check then skips.
    val doc = Jsoup.parse(html, rootUrl)
    val links = doc.select("a")
    val webLinks = mutableListOf<WebLink>()
    links.forEach { link ->
        val absUrl = link.absUrl("href")
        if (absUrl.isNotBlank() && !absUrl.startsWith("javascript",true)) {
            if (link.text().isNotBlank()) {
                webLinks.add(WebLink(absUrl, link.text()))
            }
        }
    }

    val pattern = WebBookUtils.WebBookPattern()
    // 去重后按规则过滤，被过滤的链接记录到 filterLinks
    val process = webLinks.distinctBy { it.link }.filter { webLink ->
        val name = webLink.name
        // Rules apply in order. With general_chapter_link set, chapter-like names or names
        // containing a reserve word stay. Otherwise reserves alone decide, then only exact filter
        // matches are dropped, and with no rules every link stays.
        val keep = if (linkFilterRuleResponse?.general_chapter_link == 1) {
            if (!response.reserves.isNullOrEmpty()) {
                pattern.checkToc(name ?: "") || response.reserves.orEmpty().any { name?.contains(it) == true }
            } else {
                pattern.checkToc(name ?: "")
            }
        } else if (!response.reserves.isNullOrEmpty()) {
            response.reserves.orEmpty().any { name?.contains(it) == true }
        } else if (!response.filters.isNullOrEmpty()) {
            response.filters.orEmpty().none { name == it }
        } else {
            true
        }
        if (!keep) {
            filterLinks.add(webLink)
            filterCount++
        }
        keep
    }

    // 把 URL 目录结构相同的归为一组 例：https://www.baidu.com/test1/
    val groups = mutableMapOf<String, MutableList<WebLink>>()
    process.forEach {
        val uri = Uri.parse(it.link)
        val key = buildString {
            append(uri.host)
            append(uri.pathSegments.size)
            append("/")
            uri.pathSegments.forEachIndexed { index, path ->
                if (index != uri.pathSegments.size - 1) {
                    append(path)
                    append("/")
                }
            }
        }
        groups.getOrPut(key) { mutableListOf() }.add(it)
    }

    return groups
}
