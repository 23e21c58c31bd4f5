/*
 * Shares a single observable Boolean, created lazily, with every get() caller.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 搜索引擎变化响应式实体
 */
class SearchEngineChangedLiveData : UnPeekLiveData<Boolean>() {

    companion object {
        private var sInstance: SearchEngineChangedLiveData? = null

        /**
         * Only the first call constructs it, and the result stays in sInstance.
         */
        fun get() = sInstance ?: SearchEngineChangedLiveData().also { sInstance = it }
    }
}
