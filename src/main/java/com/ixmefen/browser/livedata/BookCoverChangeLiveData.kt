/*
 * Provides a single shared UnPeekLiveData carrying a Pair of two Strings, constructed on the first
 * get() call and reused after that.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

class BookCoverChangeLiveData : UnPeekLiveData<Pair<String, String>>() {
    companion object {
        private lateinit var sInstance: BookCoverChangeLiveData

        fun get(): BookCoverChangeLiveData {
            sInstance = if (::sInstance.isInitialized) sInstance else BookCoverChangeLiveData()
            return sInstance
        }
    }
}
