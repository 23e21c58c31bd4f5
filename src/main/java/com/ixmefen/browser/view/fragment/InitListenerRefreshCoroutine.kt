/*
 * A suspend wrapper that passes the given books to the fragment's initShelfBook when run.
 */
package com.ixmefen.browser.view.fragment

import com.ixmefen.browser.bean.ShelfBook

/**
 * @description:书架fragment书籍初始化协程
 */

class InitListenerRefreshCoroutine(val fragment: ShelfFragment, val data: ArrayList<ShelfBook>) {
    suspend fun run() {
        fragment.initShelfBook(data)
    }

}
