/*
 * Turns a JSON search reply into a BaseResponse that holds an ArrayList of SearchBook.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
suspend fun parseSearchBookResponse1(request: String): BaseResponse<ArrayList<SearchBook>> {
    // typeOf keeps the SearchBook element type at runtime, and buildType combines it with
    // BaseResponse to give the type Gson reads.
    val type = buildType(BaseResponse::class.java, typeOf<ArrayList<SearchBook>>().javaType)
    return GSON.fromJson<BaseResponse<ArrayList<SearchBook>>>(request, type)
}
