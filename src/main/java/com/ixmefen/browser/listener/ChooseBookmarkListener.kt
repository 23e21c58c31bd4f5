/*
 * A single-method callback, usable as a Kotlin lambda, that receives a chapter index and a begin
 * and end position.
 */
package com.ixmefen.browser.listener

/**
 * 选择书签：章节与起止位置
 */
fun interface ChooseBookmarkListener {
    fun onChooseBookMark(chapter: Int, beginPos: Int, endPos: Int)
}
