/*
 * Wraps a nullable TtsNameKey list, which is null when not supplied.
 */
package com.ixmefen.browser.bean

data class VoiceListResponse(val list: ArrayList<TtsNameKey>? = null)
