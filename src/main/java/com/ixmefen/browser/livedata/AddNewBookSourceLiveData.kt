/*
 * Supplies one app-wide UnPeekLiveData carrying a Boolean, built on the first get() call and
 * handed back unchanged on every later call.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

class AddNewBookSourceLiveData : UnPeekLiveData<Boolean>() {
    companion object {
        private lateinit var sInstance: AddNewBookSourceLiveData

        fun get(): AddNewBookSourceLiveData {
            sInstance = if (::sInstance.isInitialized) sInstance else AddNewBookSourceLiveData()
            return sInstance
        }
    }
}
