/*
 * Lists chapter orderings: by link or title, ascending or descending.
 */
package com.ixmefen.browser.bean

enum class WebChapterSort {
    LINK_ASC, LINK_DESC, TITLE_ASC, TITLE_DESC
}
