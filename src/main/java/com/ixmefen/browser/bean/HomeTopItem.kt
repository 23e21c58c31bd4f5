package com.ixmefen.browser.bean

/**
 * 首页顶部头部项
 */
data class HomeTopItem(val title: String)
