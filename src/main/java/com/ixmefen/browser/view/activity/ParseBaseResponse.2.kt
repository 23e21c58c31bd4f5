package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import java.lang.reflect.Type
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
public suspend fun parseBaseResponse(raw: String): BaseResponse<Any> {
    // Data is requested as Any, so the payload is not bound to any specific bean class.
    val javaType: Type = typeOf<Any>().javaType
    return GSON.fromJson(
        raw,
        buildType(BaseResponse::class.java, javaType)
    )
}
