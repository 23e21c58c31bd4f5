/*
 * Parses a JSON string into BaseResponse<AdFilterRuleResponse> with the shared GSON instance. The
 * body is the same as parseAdFilterRuleResponse, so both give the same result for the same input.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.AdFilterRuleResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.typeOf
import kotlin.reflect.javaType

@OptIn(ExperimentalStdlibApi::class)
fun String.parseObservedAdFilterRuleResponse(): BaseResponse<AdFilterRuleResponse> = GSON.fromJson(
    this,
    buildType(
        BaseResponse::class.java, typeOf<AdFilterRuleResponse>().javaType
    )
)
