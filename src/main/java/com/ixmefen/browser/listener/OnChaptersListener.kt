/*
 * A callback with two chapter-list methods that both have empty default bodies, so an implementer
 * overrides only the one it needs.
 */
package com.ixmefen.browser.listener

import com.ixmefen.browser.bean.WebBookChapter

/**
 * 网页章节列表
 */
interface OnChaptersListener {

    fun onChapters(chapters: ArrayList<WebBookChapter>?, url: String?) {}

    fun onChapters(chapters: List<WebBookChapter>?) {}
}
