/*
 * Holds one app-wide UnPeekLiveData of string pairs, created on the first get() call and returned
 * to every later caller.
 */
package com.ixmefen.browser

import com.kunminx.architecture.ui.callback.UnPeekLiveData

class HtmlContentLiveData : UnPeekLiveData<Pair<String, String>>() {
    companion object {
        private var sInstance: HtmlContentLiveData? = null
        fun get(): HtmlContentLiveData {
            if (sInstance == null) {
                sInstance = HtmlContentLiveData()
            }
            return sInstance!!
        }
    }
}
