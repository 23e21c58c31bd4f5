/*
 * Turns extracted article HTML into mostly plain text for a suspended caller. Jsoup keeps only p
 * and img tags, and img keeps only the listed attributes. Paragraphs then become line breaks and
 * two entities are unescaped before the coroutine is resumed.
 */
package com.ixmefen.browser.utils

import com.ixmefen.browser.listener.OnWebContentHtmlListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.jsoup.Jsoup
import org.jsoup.safety.Safelist

class WebContentHtmlListener(
    private val continuation: Continuation<String>
) : OnWebContentHtmlListener {
    override fun onContent(content: String, title: String, webHtml: String) {
        // For example, <p class="x">A&amp;B</p> loses its class during cleaning and then becomes a
        // line break followed by A&B.
        val unsafe = Jsoup.clean(
            content,
            Safelist()
                .addTags("img")
                .addTags("p")
                .addAttributes(
                    "img",
                    "align",
                    "alt",
                    "height",
                    "src",
                    "title",
                    "width"
                )
        ).replace("<p.*?>".toRegex(), "\n")
            .replace("</p>".toRegex(), "")
            .replace("&amp;", "&")
            .replace("&nbsp;", " ")
        // Resumes with text that may still contain img tags and entities other than &amp; and
        // &nbsp;.
        continuation.resume(unsafe)
    }

}
