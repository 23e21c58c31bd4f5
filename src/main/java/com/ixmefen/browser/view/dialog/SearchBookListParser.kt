/*
 * Deserializes a JSON string into a BaseResponse whose data is a list of SearchBook, using the
 * runtime Java type of ArrayList<SearchBook> so the element type survives generic erasure.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

internal class SearchBookListParser(private val request: String) {

    @OptIn(ExperimentalStdlibApi::class)
    fun parse(): BaseResponse<ArrayList<SearchBook>> {
        val type = typeOf<ArrayList<SearchBook>>().javaType
        return GSON.fromJson(
            this.request,
            buildType(BaseResponse::class.java, type)
        )
    }
}
