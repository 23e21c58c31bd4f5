/*
 * Stores the chosen source's id and chapter URL on the shelf book. It then loads the source's
 * history link in the activity's web view and enters read mode.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.view.dialog.ChooseSourceDialog

/**
 * 当来自书架的数据源选中时
 */
class SourceChosenListener(private val shelfBook: ShelfBook, private val activity: WebViewActivity) :
    ChooseSourceDialog.ChooseSourceListener {

    override fun onChooseSource(bookSource: BookSource) {
        shelfBook.sourceid = bookSource.sourceid
        shelfBook.chapter_url = bookSource.chapter_url
        activity.binding.webView.loadUrl(bookSource.history_link)
        activity.enterReadMode(true)
    }

}
