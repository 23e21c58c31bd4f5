/*
 * Holds one shared observable Boolean reached only through get().
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 刷新广告过滤响应式实体
 */
class RefreshAdFilterLiveData : UnPeekLiveData<Boolean>() {

    companion object {
        private var sInstance: RefreshAdFilterLiveData? = null

        /**
         * The first call stores the new object, and later calls reuse it.
         */
        fun get() = sInstance ?: RefreshAdFilterLiveData().also { sInstance = it }
    }
}
