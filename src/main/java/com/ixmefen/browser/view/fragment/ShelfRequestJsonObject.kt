/*
 * Parses a raw response string with Gson into a response whose payload is a JsonObject.
 */
package com.ixmefen.browser.view.fragment

import com.google.gson.JsonObject
import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/********
 *
 *   Description：书架请求结果解析类（JsonObject）
 *
 */
class ShelfRequestJsonObject(private val request:String) {
    @OptIn(ExperimentalStdlibApi::class)
    fun execute(): BaseResponse<JsonObject> {
        // Passing the full generic type, not just the BaseResponse class, tells Gson the payload
        // type; typeOf needs the opt-in above.
        return GSON.fromJson(request, buildType(BaseResponse::class.java, typeOf<JsonObject>().javaType))
    }
}
