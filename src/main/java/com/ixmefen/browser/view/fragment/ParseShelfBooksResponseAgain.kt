/*
 * Identical to parseShelfBooksResponse: GSON reads the JSON string as BaseResponse<T>, using
 * reified T's Java type through buildType.
 */
package com.ixmefen.browser.view.fragment

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

inline fun <reified T> parseShelfBooksResponseAgain(request: String):BaseResponse<T>? {
    return GSON.fromJson(request, buildType(BaseResponse::class.java, typeOf<T>().javaType))
}
