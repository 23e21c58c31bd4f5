package com.android.read.reader.tts;

/**
 * The screen a presenter drives (an Activity or a Fragment).
 */
public interface IViewController {
    void showLoading();

    void hideLoading();
}
