/*
 * Shares one observable Boolean through get().
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

class ShowSourceListLiveData : UnPeekLiveData<Boolean>() {

    companion object {
        private var sInstance: ShowSourceListLiveData? = null

        /**
         * Creates it on the first call and reuses it afterwards.
         */
        fun get() = sInstance ?: ShowSourceListLiveData().also { sInstance = it }
    }
}
