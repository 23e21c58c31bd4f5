/*
 * Turns a JSON string into BaseResponse<JsonObject> via shared GSON, passing a runtime-built
 * parameterized type so the payload stays a JsonObject.
 */
package com.ixmefen.browser.view.dialog

import com.google.gson.JsonObject
import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
fun parseChapterPageResponse(request: String): BaseResponse<JsonObject> =
    GSON.fromJson(request, buildType(BaseResponse::class.java, typeOf<JsonObject>().javaType))
