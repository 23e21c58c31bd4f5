/*
 * Shares a single observable String between publishers and observers through get().
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 字体变化响应式实体
 */
class FontChangedLiveData : UnPeekLiveData<String>() {

    companion object {
        private var sInstance: FontChangedLiveData? = null

        /**
         * The first call creates the instance, and later calls reuse it.
         */
        fun get(): FontChangedLiveData =
            sInstance ?: FontChangedLiveData().also { sInstance = it }
    }
}
