// Stand-in for drake Net (com.drake.net): a request with a body, either form params or JSON.
package com.drake.net.request

import com.drake.net.interfaces.ProgressListener
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import org.json.JSONArray
import org.json.JSONObject

open class BodyRequest : BaseRequest() {
    var body: RequestBody? = null
    private val form = FormBody.Builder()
    private var hasForm = false
    private val uploadListeners = mutableListOf<ProgressListener>()

    override fun param(name: String, value: String?) {
        if (value == null) return
        form.add(name, value)
        hasForm = true
    }

    fun param(name: String, value: Number?) = param(name, value?.toString())

    fun param(name: String, value: Boolean?) = param(name, value?.toString())

    fun json(body: String?) {
        this.body = body.orEmpty().toRequestBody(JSON)
    }

    fun json(body: JSONObject?) = json(body?.toString())

    fun json(body: JSONArray?) = json(body?.toString())

    fun json(body: Map<*, *>?) = json(body?.let { JSONObject(it).toString() })

    fun json(vararg body: Pair<String, Any?>) = json(body.toMap())

    fun addUploadListener(progressListener: ProgressListener) {
        uploadListeners.add(progressListener)
    }

    override fun buildRequest(): Request {
        var requestBody = body ?: if (hasForm) form.build() else FormBody.Builder().build()
        if (uploadListeners.isNotEmpty()) requestBody = ProgressBody(requestBody, uploadListeners)
        return okHttpRequest.method(method.name, requestBody).url(httpUrl.build()).build()
    }

    private class ProgressBody(val body: RequestBody, val listeners: List<ProgressListener>) : RequestBody() {
        override fun contentType() = body.contentType()
        override fun contentLength() = body.contentLength()
        override fun writeTo(sink: BufferedSink) {
            val total = contentLength()
            var written = 0L
            val counting = object : ForwardingSink(sink) {
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    written += byteCount
                    listeners.forEach { it.onProgress(written, total) }
                }
            }.buffer()
            body.writeTo(counting)
            counting.flush()
        }
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
