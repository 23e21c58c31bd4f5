package com.ixmefen.browser.utils

import com.melmezo.core.listener.DialogAction
import com.ixmefen.browser.bean.BookResponse
import com.tencent.smtt.sdk.WebView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

/**
 * Cancel button of the loading dialog: the waiting caller is cancelled, which also destroys the view.
 */
fun newCancelListener(continuation: CancellableContinuation<BookResponse>): DialogAction.ActionListener =
    object : DialogAction.ActionListener {
        override fun onClick() {
            continuation.cancel()
        }
    }

/**
 * Retry button of the loading dialog: the page loads again and its content is pulled once more.
 */
fun newTryListener(first: Ref.BooleanRef, webView: WebView, url: String): DialogAction.ActionListener =
    object : DialogAction.ActionListener {
        override fun onClick() {
            first.element = true
            WebContentUtils.loadingList[url] = 1
            webView.reload()
        }
    }
