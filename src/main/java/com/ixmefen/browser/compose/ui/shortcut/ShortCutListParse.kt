/*
 * Parses the shortcut list reply into a BaseResponse whose data stays a raw Gson JsonObject, so
 * callers read its fields themselves.
 */
package com.ixmefen.browser.compose.ui.shortcut

import com.google.gson.JsonObject
import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

internal fun shortCutListParse(it: String): BaseResponse<JsonObject> {
    return GSON.fromJson(it, buildType(BaseResponse::class.java, typeOf<JsonObject>().javaType))
}
