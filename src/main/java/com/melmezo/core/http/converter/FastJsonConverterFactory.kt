/*
 * create is the only way to get an instance. Retrofit asks the factory for a converter for each
 * method's declared type, and the whole response body is read into memory before it is converted.
 */
package com.melmezo.core.http.converter

import com.alibaba.fastjson.JSON
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Retrofit converter over fastjson: a String result is the body text as it is, other types are
 * parsed from JSON; request objects are written as JSON.
 */
class FastJsonConverterFactory private constructor() : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> = Converter<ResponseBody, Any?> { body ->
        body.use {
            val text = it.string()
            // This comparison matches only a plain String type, so a List<String> result, for
            // example, is still parsed as JSON.
            if (type == String::class.java) text else JSON.parseObject<Any>(text, type)
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> = Converter<Any, RequestBody> { value ->
        JSON.toJSONBytes(value).toRequestBody(MEDIA_TYPE)
    }

    companion object {
        private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()

        @JvmStatic
        fun create(): FastJsonConverterFactory = FastJsonConverterFactory()
    }
}
