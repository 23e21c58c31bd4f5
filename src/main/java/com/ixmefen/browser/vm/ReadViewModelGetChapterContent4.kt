/*
 * Shows a short toast with the exception message of the failed chapter load.
 */
package com.ixmefen.browser.vm

import com.melmezo.core.utils.ToastUtils

fun ReadViewModel.ReadViewModelgetChapterContent4(e:Throwable){
    ToastUtils.showShort("获取章节内容失败：${e.message}")
}
