/*
 * Shares one lazily created observable Boolean among all get() callers.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 书籍导入成功响应式实体
 */
class ImportBooksSucceedLiveData : UnPeekLiveData<Boolean>() {

    companion object {
        private var sInstance: ImportBooksSucceedLiveData? = null

        /**
         * Only this line sets sInstance, so the object is never replaced.
         */
        fun get() = sInstance ?: ImportBooksSucceedLiveData().also { sInstance = it }
    }
}
