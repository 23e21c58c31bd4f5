/*
 * Parses a JSON string into a BaseResponse carrying AdFilterRuleResponse, building the generic
 * type so Gson fills the nested payload.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.AdFilterRuleResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType

suspend fun fetchAdFilterRule(request: String): BaseResponse<AdFilterRuleResponse> {
    return GSON.fromJson(request, buildType(BaseResponse::class.java, AdFilterRuleResponse::class.java))
}
