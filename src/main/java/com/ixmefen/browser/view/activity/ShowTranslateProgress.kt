package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.visible

/**
 * 显示翻译按钮的进度条提示
 * This only makes the translate progress visible and never hides it.
 */
internal fun ReadFragment.showTranslateProgress() {
    // Reset first so a stale percentage from the last run isn't shown.
    binding.tvProgress.text = "0%"
    binding.pbTranslate.startProgress() //开始翻译进度条
    binding.llTranslateProgress.visible()
}
