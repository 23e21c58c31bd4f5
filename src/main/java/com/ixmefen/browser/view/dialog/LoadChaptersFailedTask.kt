/*
 * Adds a no-chapters log entry to the dialog before switching it into the failed state.
 */
package com.ixmefen.browser.view.dialog

/**
 * 协程实现 - 加载章节失败处理
 */
private class LoadChaptersFailedTask(
    private val dialog: WebChaptersLoadingDialog
) {
    operator fun invoke() {
        dialog.addLog("未获取到章节列表")
        dialog.loadFailed()
    }
}
