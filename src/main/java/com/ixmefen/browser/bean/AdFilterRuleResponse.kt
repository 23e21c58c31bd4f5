/*
 * Wraps a nullable list of ad-filter rules with two status codes.
 */
package com.ixmefen.browser.bean

data class AdFilterRuleResponse(
    val list: ArrayList<AdFilterRule>? = null,
    val status: Int = 0,
    val recommend_status: Int = 0,
)
