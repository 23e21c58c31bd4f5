package com.ixmefen.browser.bean

/**
 * 自定义链接过滤规则
 */
data class CustomLinkFilterRule(val rule: String? = null)
