/*
 * Keeps only the anchor elements whose text checkIsToc accepts as a chapter, counting each in the
 * caller-owned counter and appending its title and absolute URL.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.utils.webbook.WebBookUtils
import kotlin.jvm.internal.Ref
import org.jsoup.select.Elements

fun collectChapters(
    links: Elements,
    chapterCount: Ref.IntRef,
    chapterData: ArrayList<WebBookChapter>
) {
    links.forEach { link ->
        val title = link.text()
        // Any non-null result counts as a chapter; the returned value itself is unused.
        if (WebBookUtils.checkIsToc(title) != null) {
            chapterCount.element++
            val url = link.absUrl("href")
            chapterData.add(
                WebBookChapter(title, url)
            )
        }
    }
}
