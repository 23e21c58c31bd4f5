/*
 * Keeps a single app-wide UnPeekLiveData of Boolean, which get() builds lazily on first use so all
 * senders and observers share it.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

class AddBookMarkLiveData : UnPeekLiveData<Boolean>() {
    companion object {
        private lateinit var sInstance: AddBookMarkLiveData

        fun get(): AddBookMarkLiveData {
            sInstance = if (::sInstance.isInitialized) sInstance else AddBookMarkLiveData()
            return sInstance
        }
    }
}
