/*
 * Suspend extension on WebViewActivity whose body is empty, so it does nothing.
 */
package com.ixmefen.browser.view.activity

suspend fun WebViewActivity.onValueReceived(){
}
