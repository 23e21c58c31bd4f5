package com.ixmefen.browser.view.dialog

/**
 * Receives AI search results and deliberately does nothing with them.
 */
class AiSearchResultListener : TestSourceResultListener {
    override fun onResult(list: MutableList<AiSearchItem>) {
        // the results are not used here
    }
}
