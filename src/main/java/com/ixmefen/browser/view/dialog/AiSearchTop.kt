/*
 * Holds a title, an author and a source count as a plain value.
 */
package com.ixmefen.browser.view.dialog

data class AiSearchTop(val title: String, val author: String, val sourceCount: Int)
