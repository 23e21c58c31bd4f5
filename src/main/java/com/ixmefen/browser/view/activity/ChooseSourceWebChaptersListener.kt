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
        // Throws if shelfBook is null. A missing source id becomes an empty string, the loaded
        // page's url is passed as the chapter url, and history_link is passed as is.
        val dialog = WebChaptersDialog.newInstance(
            html,
            chapters,
            fragment.shelfBook!!.bookid,
            fragment.shelfBook!!.sourceid,
            bookSource.id ?: "",
            currUrl,
            bookSource.history_link
        )
        // Each of the three listeners keeps a reference to the fragment.
        dialog.setLinksChooseListener(ChooseLinksListener(fragment))
        dialog.setLinkClickListener(WebChaptersEditActionListener(fragment))
        dialog.setListener(ChooseSourceWebChaptersEditListener(fragment))
        fragment.showDialogFragment(dialog)
    }
}
