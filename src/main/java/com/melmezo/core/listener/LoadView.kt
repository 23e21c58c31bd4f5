package com.melmezo.core.listener

/**
 * Loading dialog and status pages of a screen.
 */
interface LoadView {
    fun showLoadingView()
    fun hideLoadingView()
    fun showLoadingPage()
    fun hideLoadingPage()
    fun showErrorPage()
}
