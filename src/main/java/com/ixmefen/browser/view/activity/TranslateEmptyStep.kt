package com.ixmefen.browser.view.activity

/**
 * 此步骤不执行任何操作
 */
internal fun translateEmptyStep() {
}
