/*
 * Holds the outcome of a search check: total time, valid sources and chapters.
 */
package com.ixmefen.browser.view.dialog

data class AiSearchCheckResult(
    /**
     * 总共耗时
     */
    val time: Long,
    /**
     * 一共有效的源数量
     */
    val linkCount: Int,
    /**
     * 总结有效章节数量
     */
    val chapterCount: Int
)
