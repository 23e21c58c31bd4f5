/*
 * Reads a JSON search reply with Gson into a BaseResponse holding an ArrayList of SearchBook.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
suspend fun parseSearchBookResponse2(request: String): BaseResponse<ArrayList<SearchBook>> {
    // The full generic type comes from buildType, with the list type taken from typeOf so its
    // element type stays known at runtime.
    val type = buildType(BaseResponse::class.java, typeOf<ArrayList<SearchBook>>().javaType)
    return GSON.fromJson<BaseResponse<ArrayList<SearchBook>>>(request, type)
}
