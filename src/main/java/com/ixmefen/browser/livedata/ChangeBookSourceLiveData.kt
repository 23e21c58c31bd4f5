/*
 * Provides a single app-wide UnPeekLiveData carrying a Pair of String and BookSource, constructed
 * lazily by get() and returned unchanged on later calls.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.ixmefen.browser.bean.BookSource

class ChangeBookSourceLiveData : UnPeekLiveData<Pair<String, BookSource>>() {
    companion object {
        private lateinit var sInstance: ChangeBookSourceLiveData

        fun get(): ChangeBookSourceLiveData {
            sInstance = if (::sInstance.isInitialized) sInstance else ChangeBookSourceLiveData()
            return sInstance
        }
    }
}
