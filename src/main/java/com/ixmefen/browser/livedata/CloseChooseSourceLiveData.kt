/*
 * Holds one app-wide UnPeekLiveData of Boolean, built by get() when its lateinit field is still
 * unset and reused on every later call.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

class CloseChooseSourceLiveData : UnPeekLiveData<Boolean>() {
    companion object {
        private lateinit var sInstance: CloseChooseSourceLiveData

        fun get(): CloseChooseSourceLiveData {
            sInstance =
                if (::sInstance.isInitialized) sInstance else CloseChooseSourceLiveData()
            return sInstance
        }
    }
}
