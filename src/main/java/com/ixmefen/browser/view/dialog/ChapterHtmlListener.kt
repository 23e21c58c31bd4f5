/*
 * Parses HTML handed to this listener, keeps links whose text the WebBookPattern accepts as
 * table-of-contents entries, and resumes the waiting coroutine with either a success result or an
 * error when none match.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.compose.utils.Result
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.webbook.WebBookUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

class ChapterHtmlListener(private val url: String, private val continuation: Continuation<Result<AiSearchCheckResult>>, private val time: Ref.LongRef) : InJavaScriptLocalObj.OnHtmlSourceListener {
    override fun onHtmlContent(html: String) {
        val doc: Document = Jsoup.parse(html, url)
        val list = ArrayList<WebBookChapter>()
        val aList: Elements = doc.select("a")
        // size counts every link on the page before filtering, so the result pairs total links
        // with matching ones, for example 120 and 95.
        val size = aList.size
        val webBookPattern = WebBookUtils.WebBookPattern()
        for (element in aList) {
            if (!webBookPattern.checkToc(element.text())) {
                continue
            }
            val bookChapter =
                WebBookChapter(element.text(), WebContentUtils.getRealUrl(element.attr("href") ?: "", url))
            list.add(bookChapter)
        }
        if (list.isNotEmpty()) {
            // The time is read from the shared LongRef now, not when the listener was created.
            continuation.resume(Result.Success(AiSearchCheckResult(time.element, size, list.size)))
        } else {
            continuation.resume(Result.Error(Exception("")))
        }
    }
}
