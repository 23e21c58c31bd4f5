/*
 * Deserializes a JSON reply with the shared GSON into a BaseResponse whose data type is Any, left
 * to Gson's default mapping.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

fun parseObjectResponse(request: String?): BaseResponse<Any> {
    return GSON.fromJson(
        request,
        buildType(BaseResponse::class.java, typeOf<Any>().javaType)
    )
}
