/*
 * Decodes a JSON string with the shared Gson instance into a BaseResponse whose payload type is
 * Any, using the type returned by buildType.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

internal fun parseFilterRuleResponse(request: String): BaseResponse<Any> {
    val type = typeOf<Any>()
    return GSON.fromJson(request, buildType(BaseResponse::class.java, type.javaType))
}
