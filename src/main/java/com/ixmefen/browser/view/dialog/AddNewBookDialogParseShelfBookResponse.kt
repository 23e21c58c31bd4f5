/*
 * Parses a JSON string into a BaseResponse carrying a ShelfBook, using the shared GSON instance.
 * The rebind job uses it for the shelf info reply.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.GSON
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

internal class AddNewBookDialogParseShelfBookResponse(private val request: String) {
    @OptIn(ExperimentalStdlibApi::class)
    suspend operator fun invoke(): BaseResponse<ShelfBook> {
        return GSON.fromJson(
            request,
            buildType(BaseResponse::class.java, typeOf<ShelfBook>().javaType)
        )
    }
}
