/*
 * Parses a JSON string into a BaseResponse whose payload is a string-to-string HashMap, passing
 * the full generic type so the map's type arguments reach Gson.
 */
package com.ixmefen.browser.compose.ui.shortcut

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
fun parseShareLinkResponse(request: String?): BaseResponse<HashMap<String, String>> {
    val javaType = typeOf<HashMap<String, String>>().javaType
    return GSON.fromJson(
        request,
        buildType(BaseResponse::class.java, javaType)
    )
}
