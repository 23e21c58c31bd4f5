package com.ixmefen.browser.view.fragment

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * This is computed once and reused, so Gson returns maps, lists and primitives as the payload.
 */
internal val typeOfAnyValue = typeOf<Any>()

// Parses a JSON response body into a BaseResponse with an untyped payload
internal fun parseBaseResponseAny(request: String): BaseResponse<Any?> =
    GSON.fromJson(request, buildType(BaseResponse::class.java, typeOfAnyValue.javaType))
