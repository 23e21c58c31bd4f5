/*
 * Deserializes a JSON string into a BaseResponse whose data is typed as Any;
 * SearchBookDialogLoader reads only the code and msg from the result.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

internal class AnyResponseParser(private val request: String) {

    @OptIn(ExperimentalStdlibApi::class)
    fun parse(): BaseResponse<Any> {
        val type = typeOf<Any>().javaType
        return GSON.fromJson(
            this.request,
            buildType(BaseResponse::class.java, type)
        )
    }
}
