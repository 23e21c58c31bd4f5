/*
 * Receives integer progress, a nullable title and a nullable error message.
 */
package com.ixmefen.browser.listener

interface WebContentLoadingListener {
    fun onProgressChanged(progress: Int)
    fun onReceivedTitle(title: String?)
    fun onError(msg: String?)

}
