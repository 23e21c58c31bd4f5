package com.ixmefen.browser

import java.io.Closeable
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL

/**
 * Runs the app's stand-in server (stubs/server/server.py) on 127.0.0.1 at a free port, with a store
 * of its own that starts from the server's seed, for as long as a test or the start command needs it.
 */
class StandInServer : Closeable {
    val url: String
    /** What the server wrote: a line for each module it answered, with the code of its answer. */
    val log: File
    private val process: Process
    /** The server's store file, written after each change. */
    val store: File

    init {
        val port = ServerSocket(0).use { it.localPort }
        url = "http://127.0.0.1:$port/"
        store = File.createTempFile("server-store", ".json").apply { delete() }
        log = File(System.getProperty("java.io.tmpdir"), "stand-in-server-$port.log")
        process = ProcessBuilder("python3", "stubs/server/server.py", "--port", "$port", "--store", store.path)
            .redirectErrorStream(true).redirectOutput(log).start()
        val deadline = System.currentTimeMillis() + 10_000
        while (!answers()) {
            check(System.currentTimeMillis() < deadline && process.isAlive) { "the stand-in server did not start" }
            Thread.sleep(50)
        }
    }

    private fun answers() = try {
        (URL(url).openConnection() as HttpURLConnection).run { connectTimeout = 200; responseCode == 200 }
    } catch (e: Exception) {
        false
    }

    override fun close() {
        process.destroy()
    }
}
