/*
 * Cleans page content down to text plus images and emits it once on an Rx stream, then completes;
 * nothing is sent if the subscriber is already disposed.
 */
package com.ixmefen.browser.utils

import com.ixmefen.browser.listener.OnWebContentHtmlListener
import io.reactivex.ObservableEmitter
import org.jsoup.Jsoup
import org.jsoup.safety.Safelist

class HtmlContentEmitter(
    private val emitter: ObservableEmitter<String>
) : OnWebContentHtmlListener {

    override fun onContent(content: String, title: String, webHtml: String) {
        if (!emitter.isDisposed) {
            // Jsoup keeps only p and img tags, and img keeps a few layout attributes. Each opening
            // p becomes a newline and each closing p is dropped, then two entities are unescaped.
            val cleanContent = Jsoup.clean(
                content, Safelist()
                    .addTags("img").addTags("p")
                    .addAttributes(
                        "img",
                        "align",
                        "alt",
                        "height",
                        "src",
                        "title",
                        "width"
                    )
            )
                .replace("<p.*?>".toRegex(), "\n")
                .replace("</p>".toRegex(), "")
                .replace("&amp;", "&")
                .replace("&nbsp;", " ")
            emitter.onNext(cleanContent)
            emitter.onComplete()
        }
    }
}
