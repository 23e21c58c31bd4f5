/*
 * Hides the translate progress row by calling gone() on it.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.gone

/**
 * 隐藏翻译进度条
 */
internal fun ReadFragment.hideTranslateProgress() {
    binding.llTranslateProgress.gone()
}
