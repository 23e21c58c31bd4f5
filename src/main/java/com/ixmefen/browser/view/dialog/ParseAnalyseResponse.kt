/*
 * Deserializes a JSON string with the shared GSON instance into BaseResponse<JsonObject>, building
 * the parameterized type at runtime so the payload keeps its generic type.
 */
package com.ixmefen.browser.view.dialog

import com.google.gson.JsonObject
import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
fun parseAnalyseResponse(request: String): BaseResponse<JsonObject> =
    GSON.fromJson(
        request,
        buildType(BaseResponse::class.java, typeOf<JsonObject>().javaType)
    )
