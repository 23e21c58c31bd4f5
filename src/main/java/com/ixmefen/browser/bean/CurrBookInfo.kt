package com.ixmefen.browser.bean

/**
 * 当前阅读的书籍信息
 */
data class CurrBookInfo(val name: String?, val title: String?, val cover: String?, val hasNext: Boolean = false,
                        val hasPrevious: Boolean = false)
