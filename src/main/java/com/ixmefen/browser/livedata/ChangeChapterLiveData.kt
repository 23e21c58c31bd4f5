/*
 * Keeps one shared UnPeekLiveData of NovelChapter, where get() creates the instance only while the
 * lateinit field is unset, then reuses it.
 */
package com.ixmefen.browser.livedata

import com.android.read.reader.model.NovelChapter
import com.kunminx.architecture.ui.callback.UnPeekLiveData

class ChangeChapterLiveData : UnPeekLiveData<NovelChapter>() {
    companion object {
        private lateinit var sInstance: ChangeChapterLiveData

        fun get(): ChangeChapterLiveData {
            sInstance = if (::sInstance.isInitialized) sInstance else ChangeChapterLiveData()
            return sInstance
        }
    }
}
