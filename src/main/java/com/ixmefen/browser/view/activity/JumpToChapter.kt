package com.ixmefen.browser.view.activity

import com.android.read.utils.SettingManager

internal fun jumpToChapter(fragment: ReadFragment,text: String?) {
    //跳转到指定章节
    // the read views are lateinit: skip the jump while they are not created yet
    if (SettingManager.getInstance().flipStyle == 3) {
        // Flip style 3 uses the scroll view, and every other style uses the page view.
        runCatching { fragment.scrollReadView }.getOrNull()?.jumpToChapter(text ?: "", 1)
    } else {
        runCatching { fragment.readView }.getOrNull()?.jumpToChapter(text ?: "", 1)
    }
}
