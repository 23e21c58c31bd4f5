/*
 * Deserializes a JSON response string with the shared GSON into a BaseResponse whose data
 * parameter is typed as Any.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
private inline fun parseBaseResponseAny(request: String): BaseResponse<Any> {
    return GSON.fromJson(request,buildType(BaseResponse::class.java, typeOf<Any>().javaType))
}
