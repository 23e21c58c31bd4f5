package com.ixmefen.browser.bean

/**
 * Web site property data class
 */
data class WebItem(val source: String? = null,
                   val name: String? = null,
                   val url: String? = null,
                   val id: String? = null,
                   val status: Int = 0,
                   val last_time: Long,
                   val listing_time: Long,
                   val rank_count: Long,
                   var rankTitle: String? = null,
                   var tag_color: String? = null,
                   var tag_name: String? = null,
                   var new: Boolean = false,
                   var availability: Float = 0f)
