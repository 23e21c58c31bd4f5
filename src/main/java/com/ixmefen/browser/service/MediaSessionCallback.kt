/*
 * Forwards media-button and session commands to TtsService. Play and pause both call switchPlay,
 * so each one toggles playback rather than setting a fixed state.
 */
package com.ixmefen.browser.service

import android.support.v4.media.session.MediaSessionCompat

/**
 * 媒体会话（耳机、蓝牙、锁屏控制）转交给朗读服务
 */
class MediaSessionCallback(private val service: TtsService) : MediaSessionCompat.Callback() {

    override fun onPlay() {
        service.switchPlay()
    }

    override fun onPause() {
        service.switchPlay()
    }

    override fun onStop() {
        service.stopManu()
    }

    override fun onSkipToNext() {
        service.skipToNext()
    }

    override fun onSkipToPrevious() {
        service.skipToPrevious()
    }
}
