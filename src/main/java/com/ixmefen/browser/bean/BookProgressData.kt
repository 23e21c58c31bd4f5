/*
 * Stores reading progress: chapter and totalChapter default to 0, percent to 0.0 and ossFid to
 * null.
 */
package com.ixmefen.browser.bean

data class BookProgressData(
    val chapter:Int=0,
    val totalChapter:Int=0,
    val ossFid:String?=null,
    val percent:Double=0.0,
)
