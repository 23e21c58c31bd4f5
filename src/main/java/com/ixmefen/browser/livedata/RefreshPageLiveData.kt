/*
 * Shares a single observable Boolean with every get() caller.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 刷新Web页面的响应式实体
 */
class RefreshPageLiveData : UnPeekLiveData<Boolean>() {

    companion object {
        private var sInstance: RefreshPageLiveData? = null

        /**
         * Builds the object when sInstance is null, and otherwise returns it.
         */
        fun get() = sInstance ?: RefreshPageLiveData().also { sInstance = it }
    }
}
