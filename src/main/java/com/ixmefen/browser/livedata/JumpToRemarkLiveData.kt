/*
 * Shares one observable Pair of Int and Double among all get() callers.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 定位到笔记的响应式实体
 */
class JumpToRemarkLiveData : UnPeekLiveData<Pair<Int, Double>>() {

    companion object {
        private var sInstance: JumpToRemarkLiveData? = null

        /**
         * It is created on the first call, then returned unchanged.
         */
        fun get() = sInstance ?: JumpToRemarkLiveData().also { sInstance = it }
    }
}
