package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.livedata.CloseChooseSourceLiveData
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.WebChaptersDialog
import com.ixmefen.browser.view.dialog.WebChaptersLoadingDialog

class ChooseSourceWebChaptersListener(private val fragment: ReadFragment, private val bookSource: BookSource) :
    WebChaptersLoadingDialog.OnWebChaptersListener {
    override fun onWebChapters(
        chapters: ArrayList<WebBookChapter>,
        currUrl: String,
        html: String
    ) {
        // postValue is asynchronous, so observers get true on the main thread after this method
        // returns.
        CloseChooseSourceLiveData.get().postValue(true)
        // Throws if shelfBook is null. A missing source id or chapter url becomes an empty string,
        // and history_link is passed as is.
        val dialog = WebChaptersDialog.newInstance(
            html,
            chapters,
            fragment.shelfBook!!.bookid,
            fragment.shelfBook!!.sourceid,
            bookSource.id ?: "",
            bookSource.chapter_url ?: "",
            bookSource.history_link
        )
        // Each of the three listeners keeps a reference to the fragment.
        dialog.setLinksChooseListener(ChooseLinksListener(fragment))
        dialog.setLinkClickListener(WebChaptersEditActionListener(fragment))
        dialog.setListener(ChooseSourceWebChaptersEditListener(fragment))
        fragment.showDialogFragment(dialog)
    }
}
