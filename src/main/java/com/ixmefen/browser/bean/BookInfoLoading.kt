/*
 * Holds the state for one extraction of book information. It has a fixed BookInfoLoadingType plus
 * mutable, mostly nullable fields, including a parsed jsoup Document and selected link Elements.
 */
package com.ixmefen.browser.bean

import org.jsoup.nodes.Document
import org.jsoup.select.Elements

/**
 * Only the type is required; linkNum defaults to 0 and every other field defaults to null.
 */
data class BookInfoLoading(
    val bookInfoLoadingType: BookInfoLoadingType,
    var title:String?=null,
    var link:String?=null,
    var linkNum:Int=0,
    var chapters:ArrayList<WebBookChapter>?=null,
    var bookAuthorNameCover: BookAuthorNameCover? = null,
    var webAnyLinkItem: WebAnyLinkItem? = null,
    var document: Document? = null,
    var chapterLink:String?=null,
    var bookInfoLink: String? = null,
    var chapterLinkName:String?=null,
    var webHtml:String? = null,
    var endDesc:String?=null,
    var webTitle:String?=null,
    var links: Elements? = null,
)
