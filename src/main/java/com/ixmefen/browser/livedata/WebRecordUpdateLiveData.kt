/*
 * get() lazily builds one shared instance. Its value is a pair of strings, and it is posted when a
 * web reading record changes.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 网页阅读记录更新：书籍id与网址
 */
class WebRecordUpdateLiveData : UnPeekLiveData<Pair<String, String>>() {

    companion object {
        private var sInstance: WebRecordUpdateLiveData? = null

        fun get() = sInstance ?: WebRecordUpdateLiveData().also { sInstance = it }
    }
}
