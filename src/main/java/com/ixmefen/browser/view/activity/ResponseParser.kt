/*
 * Decodes a JSON string into BaseResponse<T>, building the parameterised type at runtime from the
 * reified T so Gson keeps the generic argument.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

internal inline fun <reified T> parseResponse(json: String): BaseResponse<T> =
    GSON.fromJson(json, buildType(BaseResponse::class.java, typeOf<T>().javaType))
