/*
 * Gson turns this JSON string into a BaseResponse whose generic data is typed as
 * LinkFilterRuleResponse, so nested data becomes that class instead of raw maps.
 */
package com.ixmefen.browser.view.fragment

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.LinkFilterRuleResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
fun String.parseLinkFilterRule(): BaseResponse<LinkFilterRuleResponse> {
    return GSON.fromJson<BaseResponse<LinkFilterRuleResponse>>(
        this,
        buildType(BaseResponse::class.java, typeOf<LinkFilterRuleResponse>().javaType)
    )
}
