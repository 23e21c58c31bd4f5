package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.visible

/**
 * This only makes the translate progress visible and never hides it.
 */
fun ReadFragment.showTranslateProgress() {
    binding.llTranslateProgress.visible()
}
