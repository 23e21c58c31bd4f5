/*
 * Deserializes a JSON string with GSON into a BaseResponse whose type argument is
 * BookSourceResponse. The parameterized type is built at runtime so the generic data field gets
 * its real class.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.BookSourceResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 解析书源响应数据
 */
@OptIn(ExperimentalStdlibApi::class)
fun parseBookSourceResponse(request: String): BaseResponse<BookSourceResponse> {
    val type = buildType(BaseResponse::class.java, typeOf<BookSourceResponse>().javaType)
    return GSON.fromJson(request, type)
}
