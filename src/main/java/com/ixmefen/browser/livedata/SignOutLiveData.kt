/*
 * Holds one app-wide observable Boolean reached through get().
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 注销成功的响应式实体
 */
class SignOutLiveData : UnPeekLiveData<Boolean>() {

    companion object {
        private var sInstance: SignOutLiveData? = null

        /**
         * The first call builds and caches it, and others return that cache.
         */
        fun get() = sInstance ?: SignOutLiveData().also { sInstance = it }
    }
}
