/*
 * Saves one fetched chapter, where the Triple holds the body HTML, the title, and the HTML that is
 * scanned for page links. The body is reduced to text with images, cached with its images under an
 * id hashed from the URL, and the title and the previous and next page links are stored in the
 * database.
 */
package com.ixmefen.browser.view.dialog

import com.android.read.utils.NovelManager
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.WebChapterNextLast
import com.ixmefen.browser.bean.db.entity.WebTitle
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.utils.WebContentUtils
import org.jsoup.Jsoup
import org.jsoup.safety.Safelist

suspend fun WebChaptersDialog.saveChapter(
    content: Triple<String, String, String>,
    chapter: WebBookChapter
): Boolean {
    val wl = Safelist()
    wl.addTags("img").addTags("p")
        .addAttributes("img", "align", "alt", "height", "src", "title", "width")
    // Only p and img tags survive cleaning; opening p tags become newlines, closing ones are
    // removed, and the two entities are unescaped.
    val contentStr = Jsoup.clean(content.first, wl)
        .replace("<p.*?>".toRegex(), "\n")
        .replace("</p>".toRegex(), "")
        .replace("&amp;", "&").replace("&nbsp;", " ")
    // A null URL hashes an empty string, so all such chapters share one id.
    val chapterId = MD5Util.md5Encode16(chapter.url ?: "")

    // Images are cached only while the dialog has a context.
    context?.let {
        WebContentUtils.cacheImage(it, contentStr, chapterId)
    }

    NovelManager.getInstance().saveChapterFile2(chapterId, chapterId, 1, contentStr)

    appDb.webTitleDao.insert(WebTitle(chapter.url ?: "", content.second, content.second))
    var nextUrl: String? = ""
    var lastUrl: String? = ""
    val elements = Jsoup.parse(content.third, chapter.url ?: "").select("a")
    // Only the first previous-page link and the first next-page link that are found are kept.
    elements.forEach { element ->
        if (WebContentUtils.checkLastPage(element.text())) {
            if (lastUrl.isNullOrBlank()) {
                lastUrl = WebContentUtils.getPageAvaLink(element)
            }
        } else if (WebContentUtils.checkNextPage(element.text())) {
            if (nextUrl.isNullOrBlank()) {
                nextUrl = WebContentUtils.getPageAvaLink(element)
            }
            // Fall back to the first data-* attribute when no usable link was found
            if (nextUrl.isNullOrBlank() || nextUrl?.startsWith("javascript") == true) {
                // absUrl resolves the attribute value against the chapter URL that was passed to
                // parse.
                element.attributes().find { it.key.startsWith("data") }?.let {
                    nextUrl = element.absUrl(it.key)
                }
            }
        }
    }
    // When no link text marked a next page, take the first href that checkNextPaper accepts,
    // other than the one kept as the previous page.
    if (nextUrl.isNullOrBlank()) {
        for (element in elements) {
            val link = element.absUrl("href")
            if (link != lastUrl && WebContentUtils.checkNextPaper(link, chapter.url ?: "", element.text())) {
                nextUrl = link
                break
            }
        }
    }
    // A next link that points back to the chapter itself is dropped.
    if (!nextUrl.isNullOrBlank() && nextUrl == chapter.url) nextUrl = ""

    appDb.webChapterNextLastDao.insert(
        WebChapterNextLast(
            chapter.url ?: "",
            chapterId,
            lastUrl ?: "",
            nextUrl ?: ""
        )
    )
    return true
}
