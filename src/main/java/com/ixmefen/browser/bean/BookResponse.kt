/*
 * Holds one book's details, its two chapter lists and its neighbouring book links as a single
 * Serializable value.
 */
package com.ixmefen.browser.bean

import com.alibaba.fastjson.annotation.JSONField
import com.android.read.reader.model.NovelChapter

/**
 * Every parameter has a default, so the class also gets a no-argument constructor; the JSON key
 * "class" maps to clazz because class is a Kotlin keyword.
 */
data class BookResponse(
    var bookid: String? = null,
    var sourceid: String? = null,
    val name: String? = null,
    val author: String? = null,
    val desc: String? = null,
    var chapter: Int= 0,    //当前章节
    var list: ArrayList<NovelChapter> = arrayListOf(),
    var bookChapters: List<BookChapter> = listOf(),
    val num: Long = 0,
    @JSONField(name = "class") val clazz: String? = null,
    var lastBookUrl: String? = null,
    var nextBookUrl: String? = null,
    var bookType: Int = 128,
    var bookUrl: String? = null,    //在线书籍链接

    var onlineBookId: String? = null,
    var error: String? = null
) : java.io.Serializable
