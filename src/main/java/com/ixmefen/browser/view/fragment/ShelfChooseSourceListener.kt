package com.ixmefen.browser.view.fragment

import com.drake.brv.BindingAdapter
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.livedata.CloseChooseSourceLiveData
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.activity.ReadActivity
import com.ixmefen.browser.view.activity.WebViewActivity
import com.ixmefen.browser.view.dialog.ChooseSourceDialog
import com.ixmefen.browser.view.dialog.WebChaptersDialog
import com.ixmefen.browser.view.dialog.WebChaptersLoadingDialog

internal class ShelfChooseSourceListener(
    private val item: ShelfBook,
    private val holder: BindingAdapter.BindingViewHolder,
    private val fragment: ShelfFragment,
) : ChooseSourceDialog.ChooseSourceListener {

    override fun onChooseSource(bookSource: BookSource) {
        // A flagged source with no book falls through to the web-chapter path, so item.book!!
        // below never sees null.
        if ((bookSource.copyright == 1 || bookSource.public == 1) && null != item.book) {
            CloseChooseSourceLiveData.get().postValue(true)
            // The chosen source is stored on the book before ReadActivity receives it.
            item.book?.source = bookSource
            ReadActivity.start(holder.context, item.book!!)
            return
        }
        // Null URL and ids become empty strings, and sourceid fills two arguments.
        val dialog = WebChaptersLoadingDialog.newInstance(
            bookSource.chapter_url?: "",
            item.bookid ?: "", bookSource.sourceid ?: "", bookSource.sourceid ?: ""
        )
        // This callback has an empty body, so it does nothing here.
        dialog.setShowSourceListener {
        }
        dialog.setBackOriginListener {
            WebViewActivity.start(holder.context, bookSource.chapter_url ?: "", item)
        }
        dialog.setListener(object : WebChaptersLoadingDialog.OnWebChaptersListener {
            override fun onWebChapters(list: ArrayList<WebBookChapter>, url: String, html: String) {
                // The choose-source signal is posted only once chapters have arrived, not when
                // loading starts.
                CloseChooseSourceLiveData.get().postValue(true)
                val webDialog = WebChaptersDialog.newInstance(
                    html, list, item.bookid, bookSource.sourceid,
                    bookSource.sourceid ?: "", url, bookSource.history_link
                    , true
                )
                webDialog.setLinkClickListener(ShelfWebChapterEditListener(holder, item))
                webDialog.setLinksChooseListener(ShelfWebLinksListener(holder))
                webDialog.setListener(ShelfWebChapterReadListener(holder, item))
                fragment.showDialogFragment(webDialog)
            }
        })
        fragment.showDialogFragment(dialog)
    }
}
