/*
 * Shares one lazily created observable Boolean through get().
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

class RefreshBookMarkLiveData : UnPeekLiveData<Boolean>() {

    companion object {
        private var sInstance: RefreshBookMarkLiveData? = null

        /**
         * sInstance caches the first object, so all callers share it.
         */
        fun get() = sInstance ?: RefreshBookMarkLiveData().also { sInstance = it }
    }
}
