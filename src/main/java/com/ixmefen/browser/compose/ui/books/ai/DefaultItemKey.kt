package com.ixmefen.browser.compose.ui.books.ai

// Default per-item lambda for lazy items: always yields null.
object DefaultItemKey : (Any?) -> Any? {
    /**
     * A single stateless instance serves every list that needs no per-item key.
     */
    override operator fun invoke(item: Any?): Any? {
        return null
    }
}
