package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
fun parseBaseResponse(request: String): BaseResponse<Any> {
    // With Any as the argument, Gson fills data with its generic maps, lists, strings, numbers and
    // booleans.
    return GSON.fromJson(request, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
}
