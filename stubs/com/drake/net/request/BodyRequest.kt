// Stand-in for drake Net (com.drake.net): a request with a body, either form params, a multipart
// form with files, or JSON.
package com.drake.net.request

import com.drake.net.interfaces.ProgressListener
import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

open class BodyRequest : BaseRequest() {
    var body: RequestBody? = null
    private val form = FormBody.Builder()
    private var hasForm = false
    private val files = mutableListOf<Pair<String, File>>()
    private val uploadListeners = mutableListOf<ProgressListener>()

    override fun param(name: String, value: String?) {
        if (value == null) return
        form.add(name, value)
        hasForm = true
    }

    fun param(name: String, value: Number?) = param(name, value?.toString())

    fun param(name: String, value: Boolean?) = param(name, value?.toString())

    /** A file part: the body is then sent as a multipart form with the other params. */
    fun param(name: String, value: File?) {
        if (value != null) files.add(name to value)
    }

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
        var requestBody = body ?: if (files.isNotEmpty()) multipart() else if (hasForm) form.build() else FormBody.Builder().build()
        if (uploadListeners.isNotEmpty()) requestBody = ProgressBody(requestBody, uploadListeners)
        return okHttpRequest.method(method.name, requestBody).url(httpUrl.build()).build()
    }

    private fun multipart(): RequestBody {
        val fields = form.build()
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for (i in 0 until fields.size) builder.addFormDataPart(fields.name(i), fields.value(i))
        // Each file part is sent as application/octet-stream here, whereas drake Net guesses a
        // file part's media type from the file's name.
        files.forEach { (name, file) ->
            builder.addFormDataPart(name, file.name, file.asRequestBody("application/octet-stream".toMediaType()))
        }
        return builder.build()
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
                    // Every listener is told after each write, with no throttling. In drake Net,
                    // ProgressListener is an abstract class that gets a Progress object and is
                    // called at most once per its interval.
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
