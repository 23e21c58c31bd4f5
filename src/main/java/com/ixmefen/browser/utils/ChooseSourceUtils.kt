package com.ixmefen.browser.utils

import android.content.Context
import com.melmezo.core.listener.DialogAction
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.livedata.CloseChooseSourceLiveData
import com.ixmefen.browser.view.activity.ReadActivity
import com.ixmefen.browser.view.activity.WebViewActivity
import com.ixmefen.browser.view.dialog.ChooseSourceDialog
import com.ixmefen.browser.view.dialog.WebChaptersDialog
import com.ixmefen.browser.view.dialog.WebChaptersLoadingDialog
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment

object ChooseSourceUtils {

    fun showChooseSource(context: Context, item: ShelfBook) {
        var dialog: ChooseSourceDialog = ChooseSourceDialog.newInstance(item)
        // Opens the chosen source's chapter_url as plain web content, using an empty string when
        // the source has none, and passes the shelf item along unchanged.
        dialog.setOriginLinkListener(object : ChooseSourceDialog.ChooseSourceListener {
            override fun onChooseSource(search: BookSource) {
                WebViewActivity.start(
                    context,
                    search.chapter_url ?: "",
                    item
                )
            }
        })
        dialog.setContinueListener(object : ChooseSourceDialog.ChooseSourceListener {
            override fun onChooseSource(search: BookSource) {
                if (search.copyright == 1 || search.public == 1) {
                    if (item.book != null) {
                        //版权或公开书源且已有书籍信息,直接打开阅读
                        CloseChooseSourceLiveData.get().postValue(true)
                        // The chosen source is written onto the book object before it goes to
                        // ReadActivity, so the shelf item's book keeps that source afterwards.
                        item.book?.source = search
                        ReadActivity.start(context, item.book!!)
                        return
                    }
                }
                // These writes change the shelf item that was passed in, so the web reader
                // receives the chosen source id and chapter URL with it, and the caller's item
                // keeps them.
                item.sourceid = search.sourceid
                item.chapter_url = search.chapter_url
                WebViewActivity.startRead(
                    context,
                    search.history_link ?: "",
                    item
                )
            }
        })
        dialog.setListener(object : ChooseSourceDialog.ChooseSourceListener {
            override fun onChooseSource(search: BookSource) {
                if (search.copyright == 1 || search.public == 1) {
                    if (item.book != null) {
                        //版权或公开书源且已有书籍信息,直接打开阅读
                        CloseChooseSourceLiveData.get().postValue(true)
                        item.book?.source = search
                        ReadActivity.start(context, item.book!!)
                        return
                    }
                }
                // Missing chapter URL, book id or source id become empty strings, and the source
                // id fills both of the last two parameters; results come back through
                // onWebChapters below.
                val loadingDialog = WebChaptersLoadingDialog.newInstance(
                    search.chapter_url ?: "",
                    item.bookid ?: "",
                    search.sourceid ?: "",
                    search.sourceid ?: ""
                )
                loadingDialog.setShowSourceListener { }
                loadingDialog.setBackOriginListener {
                    WebViewActivity.start(
                        context,
                        search.chapter_url ?: "",
                        item
                    )
                }
                loadingDialog.setListener(object : WebChaptersLoadingDialog.OnWebChaptersListener {
                    override fun onWebChapters(
                        chapterList: java.util.ArrayList<WebBookChapter>,
                        url: String,
                        html: String
                    ) {
                        // Once chapters arrive, observers are told to close through
                        // CloseChooseSourceLiveData, and then a WebChaptersDialog is built from
                        // the returned html, chapters and source data.
                        CloseChooseSourceLiveData.get().postValue(true)
                        val dialog = WebChaptersDialog.newInstance(
                            html, chapterList, item.bookid,
                            search.sourceid,
                            search.sourceid ?: "",
                            search.chapter_url ?: "",
                            search.history_link, true
                        )
                        dialog.setLinkClickListener(object : DialogAction.EditActionListener {
                            override fun onClick(url: String?) {
                                WebViewActivity.start(
                                    context,
                                    url ?: "",
                                    item
                                )
                            }
                        })
                        dialog.setLinksChooseListener(object :
                            WebLinksDialogFragment.OnLinksChooseListener {
                            override fun onChooseLinks(links: ArrayList<WebLink>) {
                                // An empty selection does nothing; otherwise the first link's URL
                                // is opened and the whole link list is handed to the reader in
                                // place of the shelf item.
                                if (links.isNotEmpty()) {
                                    WebViewActivity.startRead(
                                        context,
                                        links.first().link ?: "",
                                        links
                                    )
                                }
                            }
                        })
                        dialog.setListener(object : DialogAction.EditActionListener {
                            override fun onClick(url: String?) {
                                WebViewActivity.startRead(
                                    context,
                                    url ?: "",
                                    item
                                )
                            }
                        })
                        context.activity?.showDialogFragment(dialog)
                    }
                })
                context.activity?.showDialogFragment(loadingDialog)
            }
        })
        context.activity?.showDialogFragment(dialog)
    }
}
