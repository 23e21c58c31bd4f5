/*
 * Appends one connection check result to the dialog's adapter list.
 */
package com.ixmefen.browser.view.dialog

/**
 * 添加连接检测结果
 */
private fun addConnectResult(dialog: AiSearchDialog, item: AiConnectResult) {
    dialog.adapter.addModels(listOf(item))
}
