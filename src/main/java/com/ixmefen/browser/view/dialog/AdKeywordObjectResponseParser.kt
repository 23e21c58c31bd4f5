/*
 * Deserializes a JSON response string into a BaseResponse whose data stays untyped, because the
 * add-rule caller only checks its code and message.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal fun parseAdKeywordObjectResponse(request: String): BaseResponse<Any> {
    val type = buildType(BaseResponse::class.java, typeOf<Any>().javaType)
    return GSON.fromJson<BaseResponse<Any>>(request, type)
}
