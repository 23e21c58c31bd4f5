package com.ixmefen.browser.bean

import com.ixmefen.browser.bean.db.entity.WebHistory

/**
 * 记录页面与对应子页面
 */
data class HomeHistoryBooks(val webHistory: WebHistory, val books: List<WebHistory>)
