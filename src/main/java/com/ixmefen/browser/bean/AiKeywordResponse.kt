/*
 * Carries a single non-nullable list of keyword strings.
 */
package com.ixmefen.browser.bean

data class AiKeywordResponse(
    val keyword: List<String>
)
