/*
 * Holds optional filter and reserve string lists plus an integer general_chapter_link.
 */
package com.ixmefen.browser.bean

data class LinkFilterRuleResponse(
    val filters: ArrayList<String>? = null,
    val reserves: ArrayList<String>? = null,
    val general_chapter_link: Int = 0
)
