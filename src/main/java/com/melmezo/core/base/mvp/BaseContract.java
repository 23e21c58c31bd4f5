/*
 * Declares the screen side (messages, loading, error and empty states) and the presenter side
 * (attachView, detachView) of the MVP screens.
 */
package com.melmezo.core.base.mvp;

/**
 * The view and presenter of the MVP screens.
 */
public interface BaseContract {

    interface BaseView {
        void showError(String message);

        void showFinish(String msg);

        void showLoading();

        void showLoadingView();

        void hideLoading();

        void hideLoadingView();

        void showErrorPage();

        void showEmptyState();
    }

    interface BasePresenter {
        void attachView(BaseView view);

        void detachView();
    }
}
