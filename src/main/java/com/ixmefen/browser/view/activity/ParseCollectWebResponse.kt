/*
 * Turns a JSON string into a BaseResponse carrying CollectWeb data, building the generic type with
 * buildType so GSON keeps the type argument.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.CollectWeb
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
fun parseCollectWebResponse(request: String): BaseResponse<CollectWeb> {
    return GSON.fromJson(request, buildType(BaseResponse::class.java, typeOf<CollectWeb>().javaType))
}
