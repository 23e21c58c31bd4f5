/*
 * Holds the number of sources fully parsed and summarised when a search completes.
 */
package com.ixmefen.browser.view.dialog

data class AiSearchComplete(
    /**
     * 一共解析总结完成的源数量
     */
    val sourceCount: Int
)
