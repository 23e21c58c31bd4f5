/*
 * Writes a no-chapters log line to the dialog, then marks loading as failed.
 */
package com.ixmefen.browser.view.dialog

private class LoadChaptersFailedFallbackTask(
    private val dialog: WebChaptersLoadingDialog
) {
    operator fun invoke() {
        dialog.addLog("未获取到章节列表")
        dialog.loadFailed()
    }
}
