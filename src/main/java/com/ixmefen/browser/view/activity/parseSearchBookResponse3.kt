/*
 * Decodes a JSON search response into a BaseResponse whose data is an ArrayList of SearchBook.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
suspend fun parseSearchBookResponse3(request: String): BaseResponse<ArrayList<SearchBook>> {
    // Gson is given the type built from BaseResponse and the runtime ArrayList<SearchBook> type,
    // so it does not have to infer the element type.
    val type = buildType(BaseResponse::class.java, typeOf<ArrayList<SearchBook>>().javaType)
    return GSON.fromJson<BaseResponse<ArrayList<SearchBook>>>(request, type)
}
