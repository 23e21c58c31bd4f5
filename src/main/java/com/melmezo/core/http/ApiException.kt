package com.melmezo.core.http

import com.alibaba.fastjson.JSONException
import java.io.IOException
import retrofit2.HttpException

/**
 * A failed request as the observers see it: a code and a message to show.
 */
class ApiException(val code: Int, message: String?) : Exception(message) {

    companion object {
        const val UNKNOWN = -1
        const val PARSE_ERROR = -2
        const val NETWORK_ERROR = -3

        /**
         * Server codes are kept; HTTP, network and parse failures get their own codes.
         */
        @JvmStatic
        fun handle(e: Throwable): ApiException = when (e) {
            is ApiException -> e
            is ServerException -> ApiException(e.code, e.msg)
            is HttpException -> ApiException(e.code(), e.message())
            is IOException -> ApiException(NETWORK_ERROR, e.message)
            is JSONException -> ApiException(PARSE_ERROR, e.message)
            else -> ApiException(UNKNOWN, e.message)
        }
    }
}
