/*
 * Pairs a chapter name with its link as a value object.
 */
package com.ixmefen.browser.bean

data class ServerNovelChapter(val name:String,val link:String) {
}
