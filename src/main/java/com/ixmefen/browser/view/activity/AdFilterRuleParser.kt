/*
 * Parses a JSON string with GSON into a BaseResponse carrying AdFilterRuleResponse data.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.AdFilterRuleResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

internal class AdFilterRuleParser(private val request: String) {
    /**
     * buildType joins BaseResponse with the reflected AdFilterRuleResponse type, so GSON fills
     * data with that class.
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun parse(): BaseResponse<AdFilterRuleResponse> = GSON.fromJson(request, buildType(BaseResponse::class.java, typeOf<AdFilterRuleResponse>().javaType))
}
