/*
 * Parses a JSON string into a BaseResponse whose data is an ArrayList of BookSource, building the
 * full generic type so Gson keeps the element type.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
private fun parseBookSourceList(request: String): BaseResponse<ArrayList<BookSource>> =
    GSON.fromJson(request, buildType(BaseResponse::class.java, typeOf<ArrayList<BookSource>>().javaType))
