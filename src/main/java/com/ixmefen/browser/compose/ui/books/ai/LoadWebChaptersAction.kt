/*
 * Works as a no-argument callback for one AI search result. It first shows a loading dialog for
 * the result's chapter URL. When that dialog reports the parsed chapters, the callback opens a
 * chapters dialog whose three listeners launch WebViewActivity. If the result has not been added
 * yet, a confirm popup also offers to bind its source through the view model. Each dialog is shown
 * only when the context resolves to an activity.
 */
package com.ixmefen.browser.compose.ui.books.ai

import android.content.Context
import com.melmezo.core.listener.DialogAction
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.getActivity
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.activity.WebViewActivity
import com.ixmefen.browser.view.dialog.WebChaptersDialog
import com.ixmefen.browser.view.dialog.WebChaptersLoadingDialog
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment

/**
 * Implementing the function type lets an instance be passed wherever a plain () -> Unit click
 * handler is expected.
 */
internal class LoadWebChaptersAction(private val shelfBook: ShelfBook, private val item: AiSearchResultItem, private val context: Context, private val viewModel: AiSearchResultViewModel) : () -> Unit {
    override fun invoke() {
        // Inside the dialogs' apply blocks a bare context would be the fragment's own.
        val context = this.context
        // Null book id, source id or chapter URL fall back to empty strings, and the source id
        // fills both of the last two arguments.
        WebChaptersLoadingDialog.newInstance(item.item.source.chapter_url ?: "", shelfBook.bookid ?: "", item.item.source.sourceid ?: "", item.item.source.sourceid ?: "").apply {
            setListener(object : WebChaptersLoadingDialog.OnWebChaptersListener {
                override fun onWebChapters(bookChapters: ArrayList<WebBookChapter>, url: String, html: String) {
                    // The chapters, final URL and HTML from the loading step are forwarded here,
                    // with the source id passed once as nullable and once defaulted to an empty
                    // string.
                    WebChaptersDialog.newInstance(html, bookChapters, shelfBook.bookid ?: "", item.item.source.sourceid, item.item.source.sourceid ?: "", url, item.item.source.history_link, true).apply {
                        setLinksChooseListener(object : WebLinksDialogFragment.OnLinksChooseListener {
                            override fun onChooseLinks(links: ArrayList<WebLink>) {
                                // first() would throw on an empty list, so an empty choice is
                                // ignored; otherwise the first link is the start URL and the whole
                                // list travels along.
                                if (links.isNotEmpty()) {
                                    WebViewActivity.startRead(context, links.first().link ?: "", links)
                                }
                            }
                        })
                        setListener(object : DialogAction.EditActionListener {
                            override fun onClick(text: String?) {
                                // Reading and plain browsing below differ only in startRead versus
                                // start, both receiving the same book and the value 6.
                                WebViewActivity.startRead(context, text ?: "", shelfBook, 6)
                            }
                        })
                        setLinkClickListener(object : DialogAction.EditActionListener {
                            override fun onClick(text: String?) {
                                WebViewActivity.start(context, text ?: "", shelfBook, 6)
                            }
                        })
                        // Inside apply, this refers to the chapters dialog, not the loading
                        // dialog.
                        context.getActivity()?.showDialogFragment(this)
                    }
                    // This runs right after the chapters dialog is shown, so both can appear at
                    // once.
                    if (!item.added) {
                        XPopup.Builder(context).isDarkTheme(SettingManager.isNightMode()).asConfirm("解析成功", "此源可用，是否直接绑定", object : OnConfirmListener {
                            override fun onConfirm() {
                                viewModel.toggleBindClick(item.item.source)
                            }
                        }).show()
                    }
                }
            })
            // The chapters listener is attached before the loading dialog is shown.
            context.getActivity()?.showDialogFragment(this)
        }
    }
}
