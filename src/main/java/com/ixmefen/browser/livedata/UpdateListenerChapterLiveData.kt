/*
 * One instance, made on the first get() call and reused afterwards, passes the title string of the
 * chapter being read aloud to its observers.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 朗读的章节标题改变
 */
class UpdateListenerChapterLiveData : UnPeekLiveData<String>() {

    companion object {
        private var sInstance: UpdateListenerChapterLiveData? = null

        fun get() = sInstance ?: UpdateListenerChapterLiveData().also { sInstance = it }
    }
}
