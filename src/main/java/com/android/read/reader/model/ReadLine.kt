/*
 * Pairs one line of text with its column value; equality compares both.
 */
package com.android.read.reader.model

data class ReadLine(val content: String, val column: Int)
