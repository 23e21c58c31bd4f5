/*
 * Returns the dialog's url decoded from UTF-8 percent-encoding; plus signs become spaces.
 */
package com.ixmefen.browser.view.dialog

import java.net.URLDecoder

/**
 * 协程实现 - URL解码
 */
internal class UrlDecodeTask(
    private val dialog: WebChaptersLoadingDialog
) {
    suspend operator fun invoke(): String {
        return URLDecoder.decode(dialog.url, "UTF-8")
    }
}
