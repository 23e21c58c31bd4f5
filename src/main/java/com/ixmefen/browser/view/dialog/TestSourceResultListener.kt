package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.BookSource

/**
 * Results of testing book sources: a single tested source, or the list found by the AI search.
 * Both have empty defaults, so a listener overrides only what it takes.
 */
interface TestSourceResultListener {
    fun onTestResult(bookSource: BookSource) {}

    fun onResult(list: MutableList<AiSearchItem>) {}
}
