/*
 * Receives the previous and next chapter links found on a page; both methods default to doing
 * nothing.
 */
package com.ixmefen.browser.listener

/**
 * 上一章、下一章网址
 */
interface OnLastNextUrlListener {

    fun onUrlListener(lastUrl: String?, nextUrl: String?) {}

    fun onLastNextUrl(lastUrl: String?, nextUrl: String?, hasUpdate: Boolean) {}
}
