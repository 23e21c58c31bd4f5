/*
 * Holds one shared UnPeekLiveData of Boolean, where get() checks isInitialized and constructs the
 * instance only on its first call.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

class AddShortcutLiveData : UnPeekLiveData<Boolean>() {
    companion object {
        private lateinit var sInstance: AddShortcutLiveData

        fun get(): AddShortcutLiveData {
            sInstance = if (::sInstance.isInitialized) sInstance else AddShortcutLiveData()
            return sInstance
        }
    }
}
