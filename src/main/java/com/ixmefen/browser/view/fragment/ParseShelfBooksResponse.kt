/*
 * Deserializes a JSON string into BaseResponse<T> via GSON, with reified T's Java type passed to
 * buildType.
 */
package com.ixmefen.browser.view.fragment

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

inline fun <reified T> parseShelfBooksResponse(request: String): BaseResponse<T>? {
    return GSON.fromJson(request, buildType(BaseResponse::class.java, typeOf<T>().javaType))
}
