/*
 * Shares one observable String, built on first use, with every get() caller.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 阅读进度更新响应式实体
 */
class ReadProgressUpdateLiveData : UnPeekLiveData<String>() {

    companion object {
        private var sInstance: ReadProgressUpdateLiveData? = null

        /**
         * Later calls skip construction and return the stored object.
         */
        fun get() = sInstance ?: ReadProgressUpdateLiveData().also { sInstance = it }
    }
}
