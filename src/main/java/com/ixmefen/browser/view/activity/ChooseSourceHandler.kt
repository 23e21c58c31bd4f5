/*
 * Reacts to a source picked in the choose-source dialog by either opening the reader or fetching
 * the source's web chapter list. The fetch runs in a loading dialog, and its result opens a
 * chapter dialog whose three callbacks steer the activity's web view, current URL and read mode.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.listener.DialogAction
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.livedata.CloseChooseSourceLiveData
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.ChooseSourceDialog
import com.ixmefen.browser.view.dialog.WebChaptersDialog
import com.ixmefen.browser.view.dialog.WebChaptersLoadingDialog
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment

class ChooseSourceHandler(private val shelfBook: ShelfBook, private val activity: WebViewActivity) :
    ChooseSourceDialog.ChooseSourceListener {

    override fun onChooseSource(bookSource: BookSource) {
        // 版权源或公开源且已有书籍信息时直接进入阅读页，否则先加载网页目录
        if (bookSource.copyright == 1 || bookSource.`public` == 1) {
            if (shelfBook.book != null) {
                // Closes the choose-source dialog before the reader opens; postValue lets this
                // work from any thread.
                CloseChooseSourceLiveData.get().postValue(true)
                // The source is set on the shelf book's own book object, so the caller's instance
                // carries the chosen source afterwards.
                shelfBook.book?.source = bookSource
                ReadActivity.start(activity, shelfBook.book!!)
                return
            }
        }
        // Null URL or ids are passed as empty strings, and the source id fills both of the last
        // two arguments.
        val dialog = WebChaptersLoadingDialog.newInstance(
            bookSource.chapter_url ?: "",
            shelfBook.bookid ?: "",
            bookSource.sourceid ?: "",
            bookSource.sourceid ?: ""
        )
        dialog.setShowSourceListener(object : DialogAction.ActionListener {
            override fun onClick() {
            }
        })
        dialog.setListener(object : WebChaptersLoadingDialog.OnWebChaptersListener {
            override fun onWebChapters(list: ArrayList<WebBookChapter>, url: String, html: String) {
                CloseChooseSourceLiveData.get().postValue(true)
                // Built only after chapters arrive, from the fetched HTML, chapter list and final
                // URL plus the source's history link.
                val d = WebChaptersDialog.newInstance(
                    html, list, shelfBook.bookid, bookSource.sourceid,
                    bookSource.sourceid, url, bookSource.history_link
                )
                d.setLinkClickListener(object : DialogAction.EditActionListener {
                    override fun onClick(link: String?) {
                        activity.binding.webView.loadUrl(link)
                        // currUrl is kept in step with the loaded link, and a null link is stored
                        // as an empty string.
                        activity.currUrl = link ?: ""
                        // If read mode is on, the read fragment is told to exit after the new page
                        // starts loading.
                        if (activity.readModeStatus) {
                            activity.readFragment?.exitRead()
                        }
                    }
                })
                d.setLinksChooseListener(object : WebLinksDialogFragment.OnLinksChooseListener {
                    override fun onChooseLinks(links: ArrayList<WebLink>) {
                        activity.enterReadMode(links = links)
                    }
                })
                d.setListener(object : DialogAction.EditActionListener {
                    override fun onClick(url: String?) {
                        // WebView calls must run on the UI thread; the page load starts before
                        // read mode is entered.
                        activity.runOnUiThread {
                            activity.binding.webView.loadUrl(url)
                            activity.enterReadMode(true)
                        }
                    }
                })
                activity.showDialogFragment(d)
            }
        })
        activity.showDialogFragment(dialog)
    }
}
