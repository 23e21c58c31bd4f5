/*
 * Passes strings from page JavaScript to Kotlin listeners. Each @JavascriptInterface method wraps
 * its work in a Runnable handed to ThreadUtils.runOnUiThread. Inside that Runnable, HTML arguments
 * lose their newline characters and are then forwarded to the one listener slot that matches the
 * method. Each slot holds a single listener, so calling a setter again replaces the earlier one.
 * If a slot is empty when the Runnable runs, the call is silently dropped.
 */
package com.ixmefen.browser.listener

import android.webkit.JavascriptInterface
import com.melmezo.core.utils.ThreadUtils

class InJavaScriptLocalObj {

    interface OnHtmlSourceListener {
        fun onHtmlContent(content: String)
    }

    interface OnHtmlContentListener {
        fun onHtmlContent(content: String, title: String)
    }

    interface OnHtmlListener {
        fun onHtmlContent(content: String, type: String)
    }

    interface OnChapterTitleListener {
        fun onChapterTitle(title: String, url: String?)
    }

    private var listener: OnHtmlContentListener? = null
    private var onHtmlSourceListener: OnHtmlSourceListener? = null
    /**
     * This second slot shares a type with onHtmlSourceListener but is fed only by onHtmlContent2,
     * so each JavaScript method reaches its own receiver.
     */
    private var onHtmlSourceListener2: OnHtmlSourceListener? = null
    private var chapterListener: OnChapterTitleListener? = null
    private var onHtmlListener: OnHtmlListener? = null
    fun setHtmlSourceListener(onHtmlSourceListener: OnHtmlSourceListener) {
        this.onHtmlSourceListener = onHtmlSourceListener
    }

    fun setHtmlSourceListener2(onHtmlSourceListener: OnHtmlSourceListener) {
        this.onHtmlSourceListener2 = onHtmlSourceListener
    }

    fun setOnHtmlContentListener(listener: OnHtmlContentListener) {
        this.listener = listener
    }

    fun setOnChapterTitleListener(listener: OnChapterTitleListener) {
        chapterListener = listener
    }

    fun setHtmlListener(listener: OnHtmlListener) {
        onHtmlListener = listener
    }

    /**
     * WebView calls JavascriptInterface methods on a background thread rather than the main
     * thread, which is why every entry point defers to ThreadUtils.
     */
    @JavascriptInterface
    fun getContent(html: String, title: String) {
        ThreadUtils.runOnUiThread(Runnable {
            // Only "\n" is removed: "<p>a\n</p>\r\n" becomes "<p>a</p>\r", so carriage returns
            // survive.
            val trim = html.replace("\n", "")
            // The slot is read when the Runnable runs, not when JavaScript called, so a listener
            // set in between still receives the content.
            if (listener != null) {
                listener!!.onHtmlContent(trim, title)
            }
        })
    }

    @JavascriptInterface
    fun onHtmlContent2(html: String) {
        ThreadUtils.runOnUiThread(Runnable {
            val trim = html.replace("\n", "")
            if (onHtmlSourceListener2 != null) {
                onHtmlSourceListener2!!.onHtmlContent(trim)
            }
        })
    }

    @JavascriptInterface
    fun onHtmlContent(html: String) {
        ThreadUtils.runOnUiThread(Runnable {
            val trim = html.replace("\n", "")
            if (onHtmlSourceListener != null) {
                onHtmlSourceListener!!.onHtmlContent(trim)
            }
        })
    }

    @JavascriptInterface
    fun onHtml(html: String, type: String) {
        ThreadUtils.runOnUiThread(Runnable {
            val trim = html.replace("\n", "")
            if (onHtmlListener != null) {
                onHtmlListener!!.onHtmlContent(trim, type)
            }
        })
    }

    @JavascriptInterface
    fun getChapterTitle(title: String, href: String?) {
        // Unlike the HTML methods, the title is passed through without stripping newlines, and
        // href may be null.
        ThreadUtils.runOnUiThread(Runnable {
            if (chapterListener != null) {
                chapterListener!!.onChapterTitle(title, href)
            }
        })
    }
}
