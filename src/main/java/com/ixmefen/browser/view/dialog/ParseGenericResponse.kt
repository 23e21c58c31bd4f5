/*
 * Parses a JSON reply into BaseResponse with data typed as Any, using shared GSON and buildType.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

internal fun parseGenericResponse(request: String): BaseResponse<Any> =
    GSON.fromJson(request, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
