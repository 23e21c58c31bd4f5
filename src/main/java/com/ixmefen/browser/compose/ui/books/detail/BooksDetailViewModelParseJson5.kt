/*
 * Parses the raw reply text with GSON into a BaseResponse typed with Any, whose code
 * BooksDetailViewModelDoRequest5 then checks.
 */
package com.ixmefen.browser.compose.ui.books.detail

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.typeOf
import kotlin.reflect.javaType

class BooksDetailViewModelParseJson5(
    private val json : String
) {
    @OptIn(ExperimentalStdlibApi::class)
    fun execute(): BaseResponse<Any> =
        GSON.fromJson(json, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
}
