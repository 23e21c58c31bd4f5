package com.ixmefen.browser.bean

/**
 * 在线朗读音色
 * @param name 音色名称
 * @param key 音色标识
 * @param lang 语言，如 zh-CN
 */
data class TtsNameKey(var name: String? = null, var key: String? = null, var lang: String? = null) {
    // Marks the voice in use when the chooser draws the list.
    var isSelect: Boolean = false

    // The voice's speech request address, read by the online reader.
    var url: String = ""
}
