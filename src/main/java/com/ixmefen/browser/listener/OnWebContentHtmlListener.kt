package com.ixmefen.browser.listener

interface OnWebContentHtmlListener {
    /**
     * All three values are nullable, so implementations must handle each being absent.
     */
    fun onContent(content: String?, title: String?, webHtml: String?)
}
