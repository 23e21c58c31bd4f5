/*
 * One lazily created instance from get() carries the read-aloud playback state, which is one of
 * the three values of the nested enum.
 */
package com.ixmefen.browser.livedata

import com.kunminx.architecture.ui.callback.UnPeekLiveData

/**
 * 朗读状态
 */
class TtsStatusLiveData : UnPeekLiveData<TtsStatusLiveData.TtsStatus>() {
    enum class TtsStatus {
        PLAYING, PAUSE, STOP
    }

    companion object {
        private var sInstance: TtsStatusLiveData? = null

        fun get() = sInstance ?: TtsStatusLiveData().also { sInstance = it }
    }
}
