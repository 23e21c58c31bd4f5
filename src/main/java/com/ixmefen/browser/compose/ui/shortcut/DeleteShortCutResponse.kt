/*
 * Parses a JSON string into a BaseResponse typed with Any, building the generic response type from
 * BaseResponse and the runtime type argument.
 */
package com.ixmefen.browser.compose.ui.shortcut

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
fun parseDeleteShortCutResponse(request: String): BaseResponse<Any> {
    val javaType = typeOf<Any>().javaType
    return GSON.fromJson(request, buildType(BaseResponse::class.java, javaType))
}
