/*
 * Shares one observable ShelfBook value among all get() callers, created lazily.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.ixmefen.browser.bean.ShelfBook

/**
 * 重新绑定源响应式实体
 */
class RebindBookLiveData : UnPeekLiveData<ShelfBook>() {

    companion object {
        private var sInstance: RebindBookLiveData? = null

        /**
         * Creation happens once, and sInstance is never cleared afterwards.
         */
        fun get() = sInstance ?: RebindBookLiveData().also { sInstance = it }
    }
}
