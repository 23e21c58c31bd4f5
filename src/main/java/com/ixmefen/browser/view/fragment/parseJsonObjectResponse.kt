/*
 * Parses JSON into BaseResponse<JsonObject>, keeping data as a raw Gson tree for callers to read
 * field by field.
 */
package com.ixmefen.browser.view.fragment

import com.google.gson.JsonObject
import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

private fun parseJsonObjectResponse(request: String): BaseResponse<JsonObject> = GSON.fromJson(request, buildType(BaseResponse::class.java, typeOf<JsonObject>().javaType))
