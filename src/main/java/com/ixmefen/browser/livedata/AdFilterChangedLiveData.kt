/*
 * Provides one shared UnPeekLiveData carrying a Boolean, created by the first get() call and
 * returned unchanged to every later caller.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

class AdFilterChangedLiveData : UnPeekLiveData<Boolean>() {
    companion object {
        private lateinit var sInstance: AdFilterChangedLiveData

        fun get(): AdFilterChangedLiveData {
            sInstance = if (::sInstance.isInitialized) sInstance else AdFilterChangedLiveData()
            return sInstance
        }
    }
}
