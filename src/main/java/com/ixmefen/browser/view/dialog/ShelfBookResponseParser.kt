/*
 * Deserializes a JSON string into a BaseResponse carrying a ShelfBook; SearchBookDialogLoader runs
 * it on the IO dispatcher and passes the data to the bind listener when the code is 1.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

internal class ShelfBookResponseParser(private val request: String) {

    @OptIn(ExperimentalStdlibApi::class)
    fun parse(): BaseResponse<ShelfBook> {
        val type = typeOf<ShelfBook>().javaType
        return GSON.fromJson(
            this.request,
            buildType(BaseResponse::class.java, type)
        )
    }
}
