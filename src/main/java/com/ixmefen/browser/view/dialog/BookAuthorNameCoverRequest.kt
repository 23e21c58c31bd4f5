/*
 * Turns a JSON string into a BaseResponse whose data is a string-to-string HashMap.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.typeOf
import kotlin.reflect.javaType

@OptIn(ExperimentalStdlibApi::class)
suspend fun WebBookLoadingDialog.bookAuthorNameCoverRequest(
    dataJson: String,
): BaseResponse<HashMap<String, String>>? {
    // typeOf keeps the generic arguments, so the parser receives HashMap<String, String> rather
    // than a raw HashMap.
    val javaType = typeOf<HashMap<String, String>>().javaType
    return GSON.fromJson(dataJson, buildType(BaseResponse::class.java, javaType))
}
