/*
 * Exposes a single shared UnPeekLiveData carrying a String, which get() constructs on first use
 * and afterwards returns as the same instance.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

class ChooseDownloadWebLiveData : UnPeekLiveData<String>() {
    companion object {
        private lateinit var sInstance: ChooseDownloadWebLiveData

        fun get(): ChooseDownloadWebLiveData {
            sInstance =
                if (::sInstance.isInitialized) sInstance else ChooseDownloadWebLiveData()
            return sInstance
        }
    }
}
