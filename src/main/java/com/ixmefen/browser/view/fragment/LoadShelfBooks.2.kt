package com.ixmefen.browser.view.fragment

import com.ixmefen.browser.bean.ShelfBook

/**
 * Passes the list unchanged to initShelfBook and returns its result.
 */
internal fun loadShelfBooks(fragment: ShelfFragment, data: ArrayList<ShelfBook>) = fragment.initShelfBook(data)
