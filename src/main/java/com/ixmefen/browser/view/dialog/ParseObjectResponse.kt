/*
 * Parses a JSON reply with GSON into BaseResponse<Any>, so data stays untyped; the change-source
 * requests use it to read only code and msg.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
fun parseObjectResponse(request: String): BaseResponse<Any> {
    val type = buildType(BaseResponse::class.java, typeOf<Any>().javaType)
    return GSON.fromJson(request, type)
}
