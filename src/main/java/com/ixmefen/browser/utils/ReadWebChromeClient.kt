/*
 * Reports page-load progress to a callback and the loading dialog. The first time progress reaches
 * 80, it starts a background job that records the page in web history and then injects scripts to
 * extract the article. State lives in shared Ref holders: first guards this one-time work,
 * onReceivedTitle fills webTitle for the history row, and loadFailed, when true, cancels
 * extraction.
 */
package com.ixmefen.browser.utils

import android.net.Uri
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.WebHistory
import com.ixmefen.browser.view.dialog.WebReadLoadingDialog
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReadWebChromeClient(
    private val progressCallback: ((newProgress: Int) -> Unit)?,
    private val dialog: Ref.ObjectRef<WebReadLoadingDialog?>,
    private val first: Ref.BooleanRef,
    private val coroutineScope: CoroutineScope,
    private val url: String,
    private val bookInfo: SearchBook?,
    private val webTitle: Ref.ObjectRef<String>,
    private val loadFailed: Ref.BooleanRef,
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        progressCallback?.invoke(newProgress)
        dialog.element?.updateProgress(newProgress)
        // Progress fires many times per load, so reading and clearing first makes the
        // history-and-extract job run at most once, before the page fully completes.
        if (newProgress >= 80 && first.element) {
            first.element = false
            coroutineScope.launch(Dispatchers.IO) {
                val uri = Uri.parse(url)
                val origin = uri.scheme + "://" + (uri.host ?: "")
                if(!url.startsWith("content://")){
                    // With book info, the row also carries the book fields, each null replaced by
                    // an empty string. Otherwise only the URL, title and origin are stored.
                    bookInfo?.let {
                        appDb.webHistoryDao.insert(
                            WebHistory(
                                url,
                                webTitle.element,
                                origin,
                                bookId = bookInfo.id ?: "",
                                bookName = bookInfo.name ?: "",
                                author = bookInfo.author ?: "",
                                cover = bookInfo.cover ?: "",
                                webUrl = bookInfo.web_url ?: "",
                                bookDesc = bookInfo.desc ?: "",
                                sourceId = bookInfo.sourceid ?: ""
                            )
                        )
                    } ?: let {
                        appDb.webHistoryDao.insert(WebHistory(url, webTitle.element, origin))
                    }

                }
                // If the main frame has already reported an error, the job stops here, after the
                // history write, so no extraction runs.
                if (loadFailed.element) return@launch
                delay(300)
                withContext(Dispatchers.Main) {
                    // The second script runs only from the first script's completion callback. It
                    // parses a clone of the document with Readability and hands the content and
                    // title to the java_obj bridge.
                    view.evaluateJavascript(WebContentUtils.js) {
                        view.evaluateJavascript(
                            """var documentClone = document.cloneNode(true);
var article = new Readability(documentClone).parse();
window.java_obj.getContent(article.content,article.title);""".trimMargin()
                        ) {

                        }
                    }
                }
            }
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // A null title is stored as empty, so the history row never gets null.
        webTitle.element = title ?: ""
    }
}
