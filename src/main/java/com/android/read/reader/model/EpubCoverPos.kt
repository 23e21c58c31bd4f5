/*
 * Data record for a cover image's paths, start and end positions and id, plus its mutable local
 * file, width and height.
 */
package com.android.read.reader.model

data class EpubCoverPos(
    val path: String? = null,
    val fullPath: String? = null,
    val startPos: Long = 0,
    val endPos: Long = 0,
    var localFile: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    val imgId: String = ""
)
