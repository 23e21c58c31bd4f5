/*
 * Five values that tag a BookSourceTitle with its category.
 */
package com.ixmefen.browser.bean

enum class BookSourceTitleType {
    DOWNLOAD, BIND, RECOMMEND, OFFICIAL, LAST_READ
}
