/*
 * Shows a short toast telling the user that the image was saved.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.ToastUtils

suspend fun WebViewActivity.showImageSavedToast() {
    ToastUtils.showShort("图片已保存")
}
