/*
 * Holds white and black lists of URL strings, each null when absent.
 */
package com.ixmefen.browser.bean

data class WhiteBlackUrlResponse(
    val white_list: ArrayList<String>? = null,
    val black_list: ArrayList<String>? = null
)
