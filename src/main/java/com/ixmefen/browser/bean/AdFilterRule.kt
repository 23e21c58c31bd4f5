/*
 * Holds one ad-filter rule: its keyword, counters, status flags, timestamp and type.
 */
package com.ixmefen.browser.bean

data class AdFilterRule(
    val id: Long = 0,
    val keyword: String? = null,
    val count: Int = 0,
    val select_count: Int = 0,//被选中的次数
    var status: Int = 0,
    var add: Int = 0,
    val dateline: Long = 0,
    val type: String = ""
)
