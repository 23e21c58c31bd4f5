/*
 * Deserializes a JSON response string into a BaseResponse that carries an AiKeywordResponse, whose
 * keyword the AI ad-keyword request then reads.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.AiKeywordResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal fun parseAiKeywordResponse(request: String): BaseResponse<AiKeywordResponse> {
    val type = buildType(BaseResponse::class.java, typeOf<AiKeywordResponse>().javaType)
    return GSON.fromJson<BaseResponse<AiKeywordResponse>>(request, type)
}
