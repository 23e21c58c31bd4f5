package com.ixmefen.browser.bean

//记录书目选中状态
data class ImportBook(val book: Book? = null, var select: Boolean = false)
