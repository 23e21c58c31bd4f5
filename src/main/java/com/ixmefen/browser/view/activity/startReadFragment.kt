/*
 * Starts reading a book in the activity's read fragment. It also passes the shelf book when the
 * add-source icon's tag holds a CheckWebBook that has one.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.databinding.ActivityWebviewBinding

/*
 *@Description: 开始读书
 */

fun startReadFragment(activity: WebViewActivity, bookResponse: BookResponse) {
    val replenish =
        (activity.binding as ActivityWebviewBinding).ivAddSource.tag
    // When the fragment is null, every branch below does nothing.
    val readFragment = activity.readFragment
    if (replenish is CheckWebBook) {
        replenish.shelfBook?.let {
            readFragment?.startRead(bookResponse, it)
        } ?: kotlin.run {
            readFragment?.startRead(bookResponse)
        }
    } else {
        readFragment?.startRead(bookResponse)
    }
}
