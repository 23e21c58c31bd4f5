/*
 * Hands out one shared instance through get(), built on first use and reused afterwards. Its value
 * is the BookResponse to open.
 */
package com.ixmefen.browser.livedata

import com.ixmefen.browser.bean.BookResponse
import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 开始阅读
 */
class StartReadLiveData : UnPeekLiveData<BookResponse>() {

    companion object {
        private var sInstance: StartReadLiveData? = null

        fun get() = sInstance ?: StartReadLiveData().also { sInstance = it }
    }
}
