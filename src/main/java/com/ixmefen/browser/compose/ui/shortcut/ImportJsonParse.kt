/*
 * Parses a JSON reply into a BaseResponse with an Any data type, building the generic Gson type at
 * runtime.
 */
package com.ixmefen.browser.compose.ui.shortcut

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

internal fun importJsonParse(it: String): BaseResponse<Any> {
    return GSON.fromJson(it, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
}
