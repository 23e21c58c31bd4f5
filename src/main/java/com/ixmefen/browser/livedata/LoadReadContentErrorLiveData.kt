/*
 * Provides a single observable Boolean, created lazily on the first get() call.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 加载书籍内容失败的响应式实体
 */
class LoadReadContentErrorLiveData : UnPeekLiveData<Boolean>() {

    companion object {
        private var sInstance: LoadReadContentErrorLiveData? = null

        /**
         * Every later call returns that first object.
         */
        fun get() = sInstance ?: LoadReadContentErrorLiveData().also { sInstance = it }
    }
}
