/*
 * Language list entry with its name, lang value and selected flag.
 */
package com.ixmefen.browser.bean

data class ChooseLanguageItem(
    val name: String,
    val lang: String,
    val select: Boolean
)
