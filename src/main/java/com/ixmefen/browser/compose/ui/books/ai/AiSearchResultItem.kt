package com.ixmefen.browser.compose.ui.books.ai

import com.ixmefen.browser.view.dialog.AiSearchItem

/**
 * AI 搜索结果项
 */
data class AiSearchResultItem(val item: AiSearchItem, val added: Boolean)
