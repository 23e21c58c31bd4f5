/*
 * Holds one found link with its title and name, plus mutable slots for a matched book, shelf
 * entry, chapters, page title and source-list toggle.
 */
package com.ixmefen.browser.bean

data class WebAnyLinkItem(val title: String? = null,
                          val link: String? = null,
                          val linkName: String? = null,
                          var checkWebBook: CheckWebBook? = null,
                          var shelfBook: ShelfBook? = null,
                          var chapters: ArrayList<WebBookChapter>? = null,
                          var webTitle: String? = null,
                          var showSourceList: Boolean = false)
