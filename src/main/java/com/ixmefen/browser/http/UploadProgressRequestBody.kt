/*
 * Wraps a RequestBody so the bytes OkHttp writes are counted and reported through the listener. A
 * report is sent at most once per listener.interval, plus once when the count reaches the total.
 * The listener's elapsedTime and intervalByteCount persist across calls, while the running count
 * is local to each writeTo.
 */
package com.ixmefen.browser.http

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * 包装请求体，写出时按监听器的间隔回调上传进度
 */
class UploadProgressRequestBody(
    private val requestBody: RequestBody,
    private val listener: UploadProgressListener
) : RequestBody() {

    override fun contentType(): MediaType? = requestBody.contentType()

    override fun contentLength(): Long = requestBody.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var current = 0L
        val progressSink = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                current += byteCount
                listener.intervalByteCount += byteCount
                val now = System.currentTimeMillis()
                // The second test forces a last report. With total 1000 and a final write that
                // brings current to 1000, onProgress fires even if the interval has not passed. If
                // contentLength is -1, only the timer triggers reports.
                if (now - listener.elapsedTime >= listener.interval || current == total) {
                    listener.onProgress(UploadProgress(current, listener.intervalByteCount, total))
                    listener.elapsedTime = now
                    listener.intervalByteCount = 0
                }
            }
        }.buffer()
        requestBody.writeTo(progressSink)
        // flush pushes bytes still held in the buffer through the counting sink, so they are
        // counted and the final report can fire.
        progressSink.flush()
    }
}
