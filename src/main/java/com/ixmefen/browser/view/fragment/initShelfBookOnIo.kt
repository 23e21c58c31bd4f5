/*
 * Passes a loaded shelf list to the fragment's initShelfBook.
 */
package com.ixmefen.browser.view.fragment

import com.ixmefen.browser.bean.ShelfBook

internal fun ShelfFragment.initShelfBookOnIo(data: ArrayList<ShelfBook>) {
    initShelfBook(data)
}
