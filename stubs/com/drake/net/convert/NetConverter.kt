// Stand-in for drake Net (com.drake.net): turns a response into the requested type.
package com.drake.net.convert

import com.drake.net.exception.ConvertException
import okhttp3.Response
import java.lang.reflect.Type

interface NetConverter {
    fun <R : Any> onConvert(succeed: Type, response: Response): R?

    companion object {
        /** Successful responses as String, or the Response itself; anything else is a ConvertException. */
        val DEFAULT = object : NetConverter {
            @Suppress("UNCHECKED_CAST")
            override fun <R : Any> onConvert(succeed: Type, response: Response): R? = when {
                succeed === Response::class.java -> response as R
                succeed === String::class.java && response.isSuccessful -> response.body?.string() as R?
                else -> throw ConvertException(response, "An exception occurred while converting the NetConverter.DEFAULT")
            }
        }
    }
}
