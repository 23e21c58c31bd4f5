/*
 * Keeps one app-wide UnPeekLiveData carrying an Int, created lazily by get() and then reused, so
 * every caller sees one stream.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

class BatteryLevelLiveData : UnPeekLiveData<Int>() {
    companion object {
        private lateinit var sInstance: BatteryLevelLiveData

        fun get(): BatteryLevelLiveData {
            sInstance = if (::sInstance.isInitialized) sInstance else BatteryLevelLiveData()
            return sInstance
        }
    }
}
