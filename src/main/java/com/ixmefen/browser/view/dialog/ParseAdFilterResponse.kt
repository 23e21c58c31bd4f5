/*
 * Parses a raw reply string into a BaseResponse whose data stays an untyped Any, building GSON's
 * generic Type from BaseResponse and Any.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/** 解析广告规则响应 */
@OptIn(ExperimentalStdlibApi::class)
fun parseAdFilterResponse(reply: String): BaseResponse<Any> {
    return GSON.fromJson<BaseResponse<Any>>(
        reply,
        buildType(
            BaseResponse::class.java,
            typeOf<Any>().javaType
        )
    )
}
