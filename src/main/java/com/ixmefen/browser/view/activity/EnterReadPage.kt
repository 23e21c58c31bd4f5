package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.BookResponse

/**
 * Opens the page content saved as a one-chapter book in the reader, with the current shelf book.
 */
fun enterReadPage(activity: WebViewActivity, bookResponse: BookResponse) {
    activity.readFragment?.startRead(bookResponse, activity.getCurrShelfBook())
}
