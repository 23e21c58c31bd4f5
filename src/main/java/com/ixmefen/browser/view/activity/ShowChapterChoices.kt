/*
 * Collects anchor links whose text looks like chapter titles and offers them in a chapter dialog,
 * falling back to read mode with the intent's links when fewer than five are found. Choosing links
 * in the dialog enters read mode with them, while its URL callback loads that URL in the web view
 * and enters read mode immediately.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.utils.webbook.WebBookUtils
import com.ixmefen.browser.view.dialog.WebChaptersDialog
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment
import org.apache.commons.lang3.StringEscapeUtils
import org.jsoup.Jsoup

fun WebViewActivity.showChapterChoices(html: String, url: String) {
    val pattern = WebBookUtils.WebBookPattern()
    // Undoes Java-style escapes such as \" and \n, then strips newlines before parsing.
    val content = StringEscapeUtils.unescapeJava(html).replace("\n", "")
    // Passing the page URL as base URI lets absUrl below resolve relative hrefs.
    val elements = Jsoup.parse(
        content,
        url
    )
        .select("a")
    val chapters = arrayListOf<WebBookChapter>()
    for (element in elements) {
        var text = element.text()
        text = "\\s".toRegex().replace(text, "")
        // Both passes drop whitespace and control characters, so "Chapter 1 " becomes "Chapter1"
        // before the TOC check.
        text = "[\\x00-\\x20]".toRegex().replace(text, "")
        // Strip the "last read" marker some sites prepend to a chapter link
        if (text.startsWith("上次读到")) {
            text = text.replace("上次读到", "")
        }
        if (pattern.checkToc(text)) {
            val chapter = WebBookChapter(text, element.absUrl("href"))
            chapters.add(chapter)
        }
    }
    // Four or fewer chapter-like links are not treated as a table of contents.
    if (chapters.size < 5) {
        enterReadMode(
            links = intent.getParcelableArrayListExtra("links")
        )
        return
    }
    val checkBook = binding.ivAddSource.tag as? CheckWebBook
    // Book and source ids stay empty unless the add-source icon's tag is a CheckWebBook and
    // shelfBook is set.
    val bookId = if (checkBook == null || shelfBook == null) "" else shelfBook?.bookid
    val sourceId = if (checkBook == null || shelfBook == null) "" else shelfBook?.sourceid
    val dialog = WebChaptersDialog.newInstance(
        html = content,
        chapters = chapters,
        bookId = bookId ?: "",
        sourceId = sourceId ?: "",
        sourceSid = "",
        currUrl = currCheckUrl,
        historyUrl = ""
    )
    dialog.setLinksChooseListener(object : WebLinksDialogFragment.OnLinksChooseListener {
        override fun onChooseLinks(links: ArrayList<WebLink>) {
            enterReadMode(
                links = links
            )
        }
    })
    dialog.setListener {
        // Web view calls go through the UI thread whichever thread invokes the listener.
        runOnUiThread {
            binding.webView.loadUrl(it)
            enterReadMode(enterImmediately = true)
        }
    }
    showDialogFragment(dialog)
}
