/*
 * Takes page HTML from the JavaScript bridge and reduces it to paragraph text on the IO
 * dispatcher. It then starts a ReadModeTask on the main thread with that text, the shared length
 * value and the page URL.
 */
package com.ixmefen.browser.view.activity

import androidx.lifecycle.lifecycleScope
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.safety.Safelist

internal class ReadModeHtmlListener(
    private val activity: WebViewActivity,
    private val length: Ref.IntRef,
    private val url: String
) : InJavaScriptLocalObj.OnHtmlContentListener {
    override fun onHtmlContent(html: String, title: String) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Jsoup.clean keeps only p tags and drops all other markup and attributes.
                var content: String = Jsoup.clean(html, Safelist().addTags("p"))
                // Each opening p tag, with any attributes, becomes a line break.
                content = content.replace("<p.*?>".toRegex(), "\n")
                content = content.replace("</p>".toRegex(), "")
                // Entities are decoded, then every space is dropped: "\na&nbsp;b" becomes "ab".
                content =
                    content.replace("&nbsp;", " ").replace("&amp;", "&").trim()
                        .replace(" ", "")
                withContext(Dispatchers.Main) {
                    // length.element is read only at this point, so the task gets its value as it
                    // stands after cleaning.
                    ReadModeTask(
                        activity,
                        content,
                        length.element,
                        url
                    ).run()
                }
            } catch (e: Exception) {
                // A failure is only logged, and no read-mode task starts.
                e.printStackTrace()
            }
        }
    }

}
