// Stand-in for drake Net (com.drake.net): told how many bytes of a body have been written.
package com.drake.net.interfaces

fun interface ProgressListener {
    fun onProgress(current: Long, total: Long)
}
