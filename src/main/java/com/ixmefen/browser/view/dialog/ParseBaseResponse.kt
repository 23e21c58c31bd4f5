/*
 * Reads a JSON string as a BaseResponse with untyped data, building the generic type at runtime so
 * Gson knows the wrapper's shape.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal fun String.parseBaseResponse(): BaseResponse<Any> {
    val type = buildType(BaseResponse::class.java, typeOf<Any>().javaType)
    return GSON.fromJson(this, type)
}
