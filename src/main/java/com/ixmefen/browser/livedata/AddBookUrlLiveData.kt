/*
 * Exposes a single shared UnPeekLiveData of ShelfBook, where get() creates the instance only when
 * the lateinit field is still unset.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.ixmefen.browser.bean.ShelfBook

class AddBookUrlLiveData : UnPeekLiveData<ShelfBook>() {
    companion object {
        private lateinit var sInstance: AddBookUrlLiveData

        fun get(): AddBookUrlLiveData {
            sInstance = if (::sInstance.isInitialized) sInstance else AddBookUrlLiveData()
            return sInstance
        }
    }
}
