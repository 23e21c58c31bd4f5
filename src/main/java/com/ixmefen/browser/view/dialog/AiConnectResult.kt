/*
 * Holds counts from one connection pass: links that connected and all links parsed.
 */
package com.ixmefen.browser.view.dialog

data class AiConnectResult(
    /**
     * 此次连接成功的链接数量
     */
    var successNum: Int,
    /**
     * 此次解析的总链接数量
     */
    val total: Int
)
