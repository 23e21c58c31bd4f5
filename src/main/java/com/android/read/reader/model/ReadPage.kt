/*
 * One page with its start and end positions, page number and lines; copy() shares the list.
 */
package com.android.read.reader.model

import java.util.ArrayList

data class ReadPage(val startPos: Int, val endPos: Int, val page: Int, val lines: ArrayList<ReadLine>)
