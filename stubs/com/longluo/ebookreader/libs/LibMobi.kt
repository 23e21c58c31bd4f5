// Stand-in for LibMobi (com.longluo.ebookreader): the native MOBI/AZW to EPUB converter cannot
// run here; conversion reports failure and writes no file.
package com.longluo.ebookreader.libs

object LibMobi {
    @JvmStatic
    fun convertToEpub(input: String, output: String): Boolean = false
}
