/*
 * Scans a parsed page's anchors for a link to the book's chapter list and for individual chapter
 * entries. Each anchor's text is stripped of whitespace and control characters before matching.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.BookInfoLoading
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.utils.webbook.WebBookUtils
import kotlin.jvm.internal.Ref
import org.jsoup.select.Elements

suspend fun WebBookLoadingDialog.analyseCurrentPage5(
    links: Elements,
    bookInfoLoading: BookInfoLoading,
    count: Ref.IntRef,
    list: ArrayList<WebBookChapter>,
) {
    for (element in links) {
        val text = element.text().replace("\\s".toRegex(), "")
            .replace("[\\x00-\\x20]".toRegex(), "")
        // Any matching label overwrites the stored link, so the last matching anchor on the page
        // wins.
        if (text.contains("章节列表") || text.contains("目录")
            || text.contains("全部章节") || text.contains("简介") || text.contains("更多章节")
        ) {
            bookInfoLoading.chapterLink = element.absUrl("href")
            bookInfoLoading.chapterLinkName = text
        }
        // A non-null check result marks a chapter; count grows by one for each entry added to
        // list.
        if (WebBookUtils.checkIsToc(text) != null) {
            count.element += 1
            val href = element.absUrl("href") //获取链接里的href
            list.add(WebBookChapter(text, href)) //1，一个标签取一次
        }
    }
}
