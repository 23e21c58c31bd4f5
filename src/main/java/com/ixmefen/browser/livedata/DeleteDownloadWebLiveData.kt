/*
 * Keeps a single app-wide UnPeekLiveData carrying a String, where get() builds the instance on
 * first use so all callers share it.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

class DeleteDownloadWebLiveData : UnPeekLiveData<String>() {
    companion object {
        private lateinit var sInstance: DeleteDownloadWebLiveData

        fun get(): DeleteDownloadWebLiveData {
            sInstance =
                if (::sInstance.isInitialized) sInstance else DeleteDownloadWebLiveData()
            return sInstance
        }
    }
}
