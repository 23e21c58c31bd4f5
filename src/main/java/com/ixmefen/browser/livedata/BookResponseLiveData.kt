/*
 * Holds one shared plain MutableLiveData of BookResponse, created on the first get() call, so any
 * newly added observer receives the last value set.
 */
package com.ixmefen.browser.livedata

import androidx.lifecycle.MutableLiveData
import com.ixmefen.browser.bean.BookResponse

class BookResponseLiveData : MutableLiveData<BookResponse>() {
    companion object {
        private lateinit var sInstance: BookResponseLiveData

        fun get(): BookResponseLiveData {
            sInstance = if (::sInstance.isInitialized) sInstance else BookResponseLiveData()
            return sInstance
        }
    }
}
