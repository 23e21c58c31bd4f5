/*
 * Shared through get(), which builds the instance on first use and returns that same one on every
 * later call; the value is a CurrBookInfo.
 */
package com.ixmefen.browser.livedata

import com.ixmefen.browser.bean.CurrBookInfo
import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 正在朗读的书籍与章节
 */
class TtsInfoLiveData : UnPeekLiveData<CurrBookInfo>() {

    companion object {
        private var sInstance: TtsInfoLiveData? = null

        fun get() = sInstance ?: TtsInfoLiveData().also { sInstance = it }
    }
}
