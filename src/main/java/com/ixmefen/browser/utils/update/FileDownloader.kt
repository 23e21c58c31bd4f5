package com.ixmefen.browser.utils.update

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ixmefen.browser.http.Http
import com.ixmefen.browser.http.MD5Util
import com.melmezo.core.utils.ToastUtils
import java.io.File
import okhttp3.Request

/**
 * 下载文件到 path，下载中显示进度，完成后校验 md5（有值时）再回调
 */
class FileDownloader {

    interface DownloadListener {
        fun onSuccess(id: Int, path: String)
    }

    var id: Int = 0
    var url: String? = null
    var path: String = ""
    var md5: String? = null
    var listener: DownloadListener? = null

    fun download(context: Context, title: String) {
        val handler = Handler(Looper.getMainLooper())
        val dialog = AlertDialog.Builder(context).setTitle(title).setMessage("0%").setCancelable(false).show()
        Thread {
            val error = try {
                val request = Request.Builder().url(url ?: "").build()
                Http.okHttpClient.newCall(request).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) {
                        "HTTP ${response.code}"
                    } else {
                        val file = File(path)
                        file.parentFile?.mkdirs()
                        val total = body.contentLength()
                        var done = 0L
                        file.outputStream().use { out ->
                            body.byteStream().use { input ->
                                val buffer = ByteArray(8192)
                                var len = input.read(buffer)
                                while (len != -1) {
                                    out.write(buffer, 0, len)
                                    done += len
                                    if (total > 0) {
                                        val percent = (done * 100 / total).toInt()
                                        handler.post { dialog.setMessage("$percent%") }
                                    }
                                    len = input.read(buffer)
                                }
                            }
                        }
                        if (!md5.isNullOrBlank() && !MD5Util.md5(file.readBytes()).equals(md5, true)) {
                            file.delete()
                            "md5"
                        } else null
                    }
                }
            } catch (e: Exception) {
                e.message ?: e.toString()
            }
            handler.post {
                dialog.dismiss()
                if (error == null) {
                    listener?.onSuccess(id, path)
                } else {
                    ToastUtils.showShort("下载失败：$error")
                }
            }
        }.start()
    }
}
