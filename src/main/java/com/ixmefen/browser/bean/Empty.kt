package com.ixmefen.browser.bean

/**
 * 空数据
 */
data class Empty(val text: String = "")
