package com.ixmefen.browser.view.activity

import com.android.read.utils.SettingManager

internal fun ReadFragment.jumpToChapter(url: String?) {
    val flipStyle = SettingManager.getInstance().flipStyle
    // the read views are lateinit; only jump once they have been created
    if (flipStyle == 3) {
        runCatching { scrollReadView }.getOrNull()?.jumpToChapter(url ?: "", 1)
    } else {
        runCatching { readView }.getOrNull()?.jumpToChapter(url ?: "", 1)
    }
}
