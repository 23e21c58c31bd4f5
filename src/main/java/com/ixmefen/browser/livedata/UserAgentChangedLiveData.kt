/*
 * get() returns one lazily created shared instance; its Boolean value signals to observers that
 * the user agent setting has changed.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * UserAgent改变
 */
class UserAgentChangedLiveData : UnPeekLiveData<Boolean>() {

    companion object {
        private var sInstance: UserAgentChangedLiveData? = null

        fun get() = sInstance ?: UserAgentChangedLiveData().also { sInstance = it }
    }
}
