package com.ixmefen.browser.compose.ui.books.share

/**
 * How long a share link stays valid; [time] is the number of days sent to the server.
 */
enum class ShareLinkTimeType(val time: Int, val label: String) {
    ONE_DAY(1, "1天"),
    SEVEN_DAYS(7, "7天"),
    THIRTY_DAYS(30, "30天")
}
