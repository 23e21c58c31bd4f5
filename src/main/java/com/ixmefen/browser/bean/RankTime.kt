/*
 * Holds a required date string and a required name string.
 */
package com.ixmefen.browser.bean

data class RankTime(val date:String,val name:String)
