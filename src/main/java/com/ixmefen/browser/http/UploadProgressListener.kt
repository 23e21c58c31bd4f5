/*
 * Abstract receiver of UploadProgress reports, holding a 500 default interval and two mutable long
 * counters.
 */
package com.ixmefen.browser.http

abstract class UploadProgressListener(var interval: Long = 500L) {
    abstract fun onProgress(progress: UploadProgress)
    var elapsedTime: Long = 0
    var intervalByteCount: Long = 0
}
