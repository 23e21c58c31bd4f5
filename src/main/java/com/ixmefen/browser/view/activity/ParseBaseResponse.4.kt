package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
suspend inline fun <reified T> parseBaseResponse(request: String): BaseResponse<T> {
    // Reified typeOf keeps T's own generic arguments, which a plain Class would erase.
    val type = typeOf<T>()
    return  GSON.fromJson(request, buildType(BaseResponse::class.java,type.javaType))
}
