/*
 * Supplies one app-wide UnPeekLiveData carrying a Pair of String and BookSource, created by the
 * first get() call and shared by every later caller.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.ixmefen.browser.bean.BookSource

class ChangeSourceLinkLiveData : UnPeekLiveData<Pair<String, BookSource>>() {
    companion object {
        private lateinit var sInstance: ChangeSourceLinkLiveData

        fun get(): ChangeSourceLinkLiveData {
            sInstance =
                if (::sInstance.isInitialized) sInstance else ChangeSourceLinkLiveData()
            return sInstance
        }
    }
}
