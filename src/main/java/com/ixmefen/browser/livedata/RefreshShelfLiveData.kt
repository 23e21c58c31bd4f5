/*
 * Provides one observable Boolean, created on first use, to all callers.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 刷新书架的响应式实体
 */
class RefreshShelfLiveData : UnPeekLiveData<Boolean>() {

    companion object {
        private var sInstance: RefreshShelfLiveData? = null

        /**
         * Later calls return the stored instance unchanged.
         */
        fun get() = sInstance ?: RefreshShelfLiveData().also { sInstance = it }
    }
}
