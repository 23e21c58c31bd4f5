/*
 * Exposes one app-wide UnPeekLiveData of BookProgressData, where get() fills the lateinit field on
 * first use and returns that same object afterwards.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.ixmefen.browser.bean.BookProgressData

class BookProgressLiveData : UnPeekLiveData<BookProgressData>() {
    companion object {
        private lateinit var sInstance: BookProgressLiveData

        fun get(): BookProgressLiveData {
            sInstance = if (::sInstance.isInitialized) sInstance else BookProgressLiveData()
            return sInstance
        }
    }
}
