/*
 * Parses a JSON string with the shared GSON instance into BaseResponse<AdFilterRuleResponse>.
 * buildType supplies the generic type so that data is read as AdFilterRuleResponse.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.AdFilterRuleResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.typeOf
import kotlin.reflect.javaType

@OptIn(ExperimentalStdlibApi::class)
fun String.parseAdFilterRuleResponse(): BaseResponse<AdFilterRuleResponse> = GSON.fromJson(
    this,
    buildType(
        BaseResponse::class.java, typeOf<AdFilterRuleResponse>().javaType
    )
)
