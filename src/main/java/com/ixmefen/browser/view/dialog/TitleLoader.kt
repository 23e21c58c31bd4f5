/*
 * Fills the dialog's title view from a parsed HTML document. If Jsoup's title is blank, it falls
 * back to the title elements.
 */
package com.ixmefen.browser.view.dialog

import org.jsoup.nodes.Document

class TitleLoader(
    private val parse: Document,
    private val dialog: WebChaptersDialog
) : () -> Unit {
    override fun invoke() {
        var title = parse.title()
        if (title.isNullOrBlank()) parse.select("title").forEach {
            val text = it.text()
            // The last non-blank title element wins; if none is found, the blank title is shown.
            if (text.isNotBlank()) title = text
        }
        dialog.binding.tvTitle.text = title
    }
}
