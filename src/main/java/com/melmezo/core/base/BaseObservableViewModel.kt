/*
 * Implements LoadView by forwarding each loading, page and error call to the LoadView given
 * through setLoadingView. This lets a view model drive its screen's loading states without knowing
 * the screen type. Until a delegate is set, every call does nothing.
 */
package com.melmezo.core.base

import com.melmezo.core.listener.LoadView

open class BaseObservableViewModel : ObservableViewModel(), LoadView {
    /**
     * Outside code can only set this through setLoadingView, while subclasses may assign it
     * directly.
     */
    var loadView: LoadView? = null
        protected set

    /**
     * 非ViewModel实现LoadView，需要设置Loading显示接口
     */
    fun setLoadingView(loadingView: LoadView) {
        loadView = loadingView
    }

    override fun showLoadingView() {
        //处理Loading
        if (loadView != null) {
            loadView!!.showLoadingView()
        }
    }

    override fun hideLoadingView() {
        //处理Loading
        if (loadView != null) {
            loadView!!.hideLoadingView()
        }
    }

    override fun showLoadingPage() {
        if (loadView != null) {
            loadView!!.showLoadingPage()
        }
    }

    override fun hideLoadingPage() {
        if (loadView != null) {
            loadView!!.hideLoadingPage()
        }
    }

    override fun showErrorPage() {
        if (loadView != null) {
            loadView!!.showErrorPage()
        }
    }
}
