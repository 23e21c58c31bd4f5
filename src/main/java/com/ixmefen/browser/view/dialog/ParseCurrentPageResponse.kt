/*
 * Converts a JSON string to BaseResponse<JsonObject> with shared GSON and a runtime-built
 * parameterized type, so its payload deserializes as JsonObject.
 */
package com.ixmefen.browser.view.dialog

import com.google.gson.JsonObject
import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
fun parseCurrentPageResponse(request: String): BaseResponse<JsonObject> =
    GSON.fromJson(request, buildType(BaseResponse::class.java, typeOf<JsonObject>().javaType))
