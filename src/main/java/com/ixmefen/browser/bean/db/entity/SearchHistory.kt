package com.ixmefen.browser.bean.db.entity

/**
 * time is stamped at construction, so otherwise identical searches are never equal.
 */
data class SearchHistory(val title: String = "", val searchEngine: String = "", val time: Long = System.currentTimeMillis())
