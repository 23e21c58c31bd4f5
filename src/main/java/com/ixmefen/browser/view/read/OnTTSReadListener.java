package com.ixmefen.browser.view.read;

/**
 * Callbacks a TTS presenter uses to report engine setup, reading progress, errors, pause and play
 * state, loading visibility and sleep-timer ticks, and to pull the next page's text.
 */
public interface OnTTSReadListener {
    void cancelTimer();

    void hideLoadingView();

    void onTTSInitError(int i, int ttsType, String errorContent);

    void onTTSInitStart(int ttsType);

    void onTTSInitSuccess(int ttsType);

    void onTTSReadComplete(int ttsType);

    void onTTSReadError(int i, int ttsType, String errorContent);

    void onTTSTimerTick(int tick);

    void onTTsStop();

    void onTtsPaused();

    void onTtsPlaying();

    void showLoadingView();

    String getNextPageContent();

}
