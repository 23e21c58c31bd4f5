/*
 * Decodes a JSON reply with GSON into a BaseResponse whose data type is either Any or a reified
 * type chosen by the caller, built into a parameterized Type.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import java.lang.reflect.Type
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class ParseBaseResponse(private val request: String) {
    @OptIn(ExperimentalStdlibApi::class)
    operator fun invoke() : BaseResponse<Any>{
        return GSON.fromJson(request, buildType(BaseResponse::class.java,typeOf<Any>().javaType))
    }
}

@OptIn(ExperimentalStdlibApi::class)
public suspend fun parseBaseResponse(raw: String): BaseResponse<Any> {
    val javaType: Type = typeOf<Any>().javaType
    return GSON.fromJson(
        raw,
        buildType(BaseResponse::class.java, javaType)
    )
}

@OptIn(ExperimentalStdlibApi::class)
@JvmName("parseTypedBaseResponse")
suspend inline fun <reified T> parseBaseResponse(request: String): BaseResponse<T> {
    val type = typeOf<T>()
    return  GSON.fromJson(request, buildType(BaseResponse::class.java,type.javaType))
}
