/*
 * Holds one shared observable Boolean, reached through get().
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 刷新书夹信息
 */
class RefreshBookFolderLiveData : UnPeekLiveData<Boolean>() {

    companion object {
        private var sInstance: RefreshBookFolderLiveData? = null

        /**
         * Constructs on the first call only, then returns the cached object.
         */
        fun get() = sInstance ?: RefreshBookFolderLiveData().also { sInstance = it }
    }
}
