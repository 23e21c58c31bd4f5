/*
 * Holds a raw JSON response string and decodes it, on every read of parse, into a BaseResponse
 * carrying a list of strings.
 */
package com.ixmefen.browser.compose.ui.shortcut

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class ResetDefaultFilterRulesRequest(private val request: String) {

    val parse: BaseResponse<List<String>>
        @OptIn(ExperimentalStdlibApi::class)
        get() {
            // typeOf keeps the List<String> type argument, so Gson is given the full generic type
            // rather than a bare BaseResponse.
            val type = buildType( BaseResponse::class.java, typeOf<List<String>>().javaType)
            return GSON.fromJson<BaseResponse<List<String>>>(request, type)
        }
}
