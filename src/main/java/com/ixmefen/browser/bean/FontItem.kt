package com.ixmefen.browser.bean

/**
 * @param name 字体名称
 * @param select 选中标识
 * @param url 字体地址
 * @param download 是否下载
 */
data class FontItem(val url: String? = null, val name: String? = null, var download: Boolean = false,
                    var select: Boolean = false)
