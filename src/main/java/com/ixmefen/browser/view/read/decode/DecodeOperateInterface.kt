/*
 * Callbacks through which a decoder reports its progress, then success or failure.
 */
package com.ixmefen.browser.view.read.decode

/**
 * 音频解码结果
 */
interface DecodeOperateInterface {
    fun updateDecodeProgress(decodeProgress: Int)

    fun decodeSuccess()

    fun decodeFail()
}
