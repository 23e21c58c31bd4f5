/*
 * Shows a short toast with the chapter-loading failure text followed by the throwable's message.
 */
package com.ixmefen.browser.vm

import com.melmezo.core.utils.ToastUtils

/**
 * 提示失败错误信息
 */
class ReadViewModelGetBookChapters4 {
    suspend operator fun invoke(e: Throwable) {
        ToastUtils.showShort("获取章节失败：${e.message}")
    }
}
