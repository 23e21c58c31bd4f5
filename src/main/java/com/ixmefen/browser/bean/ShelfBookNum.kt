/*
 * Immutable book counts grouped by format, by origin and by completion state, plus a total, with
 * no logic.
 */
package com.ixmefen.browser.bean

data class ShelfBookNum(
    val count_pdf: Int,
    val count_epub: Int,
    val count_txt: Int,
    val count_mobi: Int,
    val count_web: Int,
    val count_local: Int,
    val count_network: Int,
    val count_over_not: Int,
    val count_over_progress: Int,
    val count_over: Int,
    val total: Int
)
