/*
 * Decodes a JSON string into a BaseResponse wrapping T.
 */
package com.ixmefen.browser.service

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
inline fun <reified T> fromJson(
    request: String,
): BaseResponse<T> = GSON.fromJson<BaseResponse<T>>(request, buildType(
    BaseResponse::class.java ,
    typeOf<T>().javaType
))
