/*
 * Wraps one list of HomeHistoryBooks, each pairing a WebHistory with its own list of WebHistory
 * entries.
 */
package com.ixmefen.browser.bean

data class HomeHistoryBookItem(val homeHistoryBooks: List<HomeHistoryBooks>)
