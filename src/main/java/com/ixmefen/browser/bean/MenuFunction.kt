/*
 * Enumerates six menu actions, from bookmarking and history to sharing and settings.
 */
package com.ixmefen.browser.bean

enum class MenuFunction {
    BOOKMARK,HISTORY,ADD_BOOKMARK,REFRESH,SHARE,SETTING
}
