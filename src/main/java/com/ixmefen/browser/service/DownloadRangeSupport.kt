package com.ixmefen.browser.service

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.connection.DownloadConnection
import java.net.HttpURLConnection

/**
 * Whether the probe's response shows range support: a 206 answer or "Accept-Ranges: bytes".
 */
internal fun isAcceptRange(connected: DownloadConnection.Connected): Boolean =
    connected.responseCode == HttpURLConnection.HTTP_PARTIAL ||
        "bytes" == connected.getResponseHeaderField("Accept-Ranges")

/**
 * okdownload 1.0.7 has no per-task breakpoint switch: with it off the task runs over one
 * connection, and okdownload restarts from zero a saved download that the server can't resume.
 */
internal fun DownloadTask.Builder.setBreakpointEnabled(enabled: Boolean): DownloadTask.Builder =
    if (enabled) this else setConnectionCount(1)

/**
 * Asks the server for one byte (0-0), which shows whether it accepts ranges without fetching the
 * file; without range support the breakpoint is switched off. The probe's connection is released
 * either way. A blocking network call: run it off the main thread.
 */
internal fun DownloadTask.Builder.probeRangeSupport(url: String) {
    val connection = OkDownload.with().connectionFactory().create(url)
    try {
        connection.addHeader("Range", "bytes=0-0")
        if (!isAcceptRange(connection.execute())) {
            setBreakpointEnabled(false)
        }
    } finally {
        connection.release()
    }
}
