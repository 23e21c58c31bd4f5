/*
 * Turns a raw JSON reply into a BaseResponse with Void as its data type, so Gson reads the
 * response without a typed payload.
 */
package com.ixmefen.browser.view.fragment

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import java.lang.reflect.Type
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class DeleteBookResponseParser(private val request: String) {
    @OptIn(ExperimentalStdlibApi::class)
    suspend operator fun invoke(): BaseResponse<Void> {
        val dataType: Type = typeOf<Void>().javaType
        // The runtime type is needed because the generic argument would otherwise be erased before
        // Gson sees it.
        val type = buildType(BaseResponse::class.java, dataType)
        return GSON.fromJson(request, type)
    }
}
