package com.ixmefen.browser.view.activity

/**
 * Progress of reading a book aloud: a chapter starts, a chapter is read to its end, the book ends.
 */
interface ReadListener {
    fun onChapterStart(book: String, chapter: Int)

    fun onChapterOver(book: String, chapter: Int)

    fun onBookEnd(book: String, timeDown: Long)
}
