/*
 * A presenter is attached to a view controller and loads its data.
 */
package com.android.read.reader.tts;

public interface IPresenter {
    void attachView(IViewController view);

    void detachView();

    void loadData();
}
