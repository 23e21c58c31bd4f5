/*
 * Holds a single observable Boolean shared by every get() caller.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 纯净模式响应式实体
 */
class PureModeLiveData : UnPeekLiveData<Boolean>() {

    companion object {
        private var sInstance: PureModeLiveData? = null

        /**
         * The null check makes only the first call construct it.
         */
        fun get() = sInstance ?: PureModeLiveData().also { sInstance = it }
    }
}
