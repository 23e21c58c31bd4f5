/*
 * Parses a raw response string with Gson into a response with an untyped payload.
 */
package com.ixmefen.browser.view.fragment

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/********
 *
 *   Description：书架请求结果解析类
 *
 */
class ShelfRequestObject(private val request: String) {

    @OptIn(ExperimentalStdlibApi::class)
    fun execute(): BaseResponse<Any> {
        // With Any as the payload type, Gson fills it with its default map, list, string or number
        // values.
        return GSON.fromJson(request, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
    }
}
