package com.ixmefen.browser.bean.db.entity

/**
 * A plain class, not a data class, so equals and hashCode compare identity, not fields.
 */
class ReadRecordWeb(
    var url: String = "",
    var title: String = "", //标题
    var name: String = "",
    var rootUrl: String = "",
    var parentPath: String = "",
    var select: Boolean = false,
)
