/*
 * Parses a JSON string into a BaseResponse with untyped data, using the shared GSON instance.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.GSON
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

internal class AddNewBookDialogParseBaseResponse(private val request: String) {
    @OptIn(ExperimentalStdlibApi::class)
    suspend operator fun invoke(): BaseResponse<Any> {
        return GSON.fromJson(
            request,
            buildType(BaseResponse::class.java, typeOf<Any>().javaType)
        )
    }
}
