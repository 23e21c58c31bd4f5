/*
 * Contract for a speech engine: speak text, set rate and pitch, pause, resume and release.
 */
package com.ixmefen.browser.utils.tts;

public interface WhyTTS {

    void release();

    void pause();

    void resume();

    void setSpeechRate(float speed);

    void setSpeechPitch(float pitch);

    void speak(final String text);
}
