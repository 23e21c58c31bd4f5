/*
 * Callbacks that report when speech playback starts, completes or fails.
 */
package com.ixmefen.browser.utils.tts;

public interface MediaTTSListener {
    void onStartPlay();
    void onPlayComplete();
    void onPlayError();
}
