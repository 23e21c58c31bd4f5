/*
 * Deserializes a JSON reply with the shared GSON into a BaseResponse whose data is a map from
 * string keys to nullable string values.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

fun parseHashMapResponse(request: String?): BaseResponse<HashMap<String, String?>> {
    return GSON.fromJson(
        request,
        buildType(BaseResponse::class.java, typeOf<HashMap<String, String?>>().javaType)
    )
}
