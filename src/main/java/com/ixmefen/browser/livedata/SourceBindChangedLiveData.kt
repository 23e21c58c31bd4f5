/*
 * get() creates one shared instance on its first call and returns it afterwards, so every poster
 * and observer of a binding change meets the same object.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 书源绑定改变
 */
class SourceBindChangedLiveData : UnPeekLiveData<Boolean>() {

    companion object {
        private var sInstance: SourceBindChangedLiveData? = null

        fun get() = sInstance ?: SourceBindChangedLiveData().also { sInstance = it }
    }
}
