package com.ixmefen.browser.bean

//记录字体下载与选中状态
data class OnlineFont(val name: String? = null, val file: String? = null, var downloaded: Boolean = false, var select: Boolean = false)
