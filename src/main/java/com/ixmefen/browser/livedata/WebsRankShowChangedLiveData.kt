/*
 * One shared instance, created by the first get() call and reused afterwards, signals that the
 * setting for showing site rankings changed.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 网站排行显示设置改变
 */
class WebsRankShowChangedLiveData : UnPeekLiveData<Boolean>() {

    companion object {
        private var sInstance: WebsRankShowChangedLiveData? = null

        fun get() = sInstance ?: WebsRankShowChangedLiveData().also { sInstance = it }
    }
}
