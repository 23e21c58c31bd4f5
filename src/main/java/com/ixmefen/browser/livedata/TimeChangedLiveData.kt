/*
 * get() lazily makes one shared instance. ReaderReceiver sets its value to true on each minute
 * tick, so observers react to the event rather than the value.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 系统时间每分钟改变
 */
class TimeChangedLiveData : UnPeekLiveData<Boolean>() {

    companion object {
        private var sInstance: TimeChangedLiveData? = null

        fun get() = sInstance ?: TimeChangedLiveData().also { sInstance = it }
    }
}
