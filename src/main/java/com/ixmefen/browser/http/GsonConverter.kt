/*
 * Turns HTTP responses into typed beans. The library's default converter is tried first. Only when
 * it throws ConvertException is the body parsed with Gson and checked against the envelope's own
 * code field. Non-2xx statuses map to request, server or generic conversion exceptions instead.
 */
package com.ixmefen.browser.http

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import com.google.gson.Gson
import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import okhttp3.Response
import org.json.JSONException
import java.io.IOException
import java.lang.reflect.Type

class GsonConverter : NetConverter {

    companion object {
        val gson: Gson = GSON
    }

    @Throws(IOException::class)
    override fun <R : Any> onConvert(succeed: Type, response: Response): R? {
        try {
            // The default conversion handles the types it supports, and its ConvertException is
            // the signal to fall back to the status-based handling below.
            return NetConverter.DEFAULT.onConvert<R>(succeed, response)
        } catch (e: ConvertException) {
            val body = response.body
            when (response.code) {
                in 200..299 -> {
                    // The body string can be read only once. A null body skips parsing entirely,
                    // and the method then returns null.
                    body?.string()?.run {
                        try {
                            val bean = gson.fromJson(this, succeed) as BaseResponse<*>
                            // Any envelope code other than 1 counts as failure. For example, a
                            // code of 0 raises ResponseException carrying msg and that code.
                            if (bean.code != 1) {
                                throw ResponseException(response, bean.msg, null, bean.code)
                            }
                            @Suppress("UNCHECKED_CAST")
                            return bean as R
                        } catch (e: JSONException) {
                            throw ConvertException(
                                response,
                                NetConfig.app.getString(com.drake.net.R.string.net_parse_error)
                            )
                        }
                    }
                    return null
                }
                in 400..499 -> throw RequestParamsException(response, response.code.toString())

                else -> if (response.code >= 500)
                    throw ServerResponseException(response, response.code.toString())
                else
                    throw ConvertException(response)
            }
        }
    }
}
