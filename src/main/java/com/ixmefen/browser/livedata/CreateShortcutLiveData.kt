/*
 * Provides one shared UnPeekLiveData carrying a Boolean, created lazily on the first get() call
 * and returned unchanged to later callers.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

class CreateShortcutLiveData : UnPeekLiveData<Boolean>() {
    companion object {
        private lateinit var sInstance: CreateShortcutLiveData

        fun get(): CreateShortcutLiveData {
            sInstance =
                if (::sInstance.isInitialized) sInstance else CreateShortcutLiveData()
            return sInstance
        }
    }
}
