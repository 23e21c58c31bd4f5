/*
 * Turns a JSON string into a BaseResponse wrapping an ArrayList of SearchBook, using GSON and a
 * parameterized type built at runtime.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import java.lang.reflect.Type
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * The reified typeOf keeps the generic argument, so javaType yields ArrayList<SearchBook> instead
 * of a raw class.
 */
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T: Any?> typeOf3(): Type = typeOf<T>().javaType

fun parseSearchBooks1(request: String): BaseResponse<java.util.ArrayList<SearchBook>> =
    GSON.fromJson(request, buildType(BaseResponse::class.java, typeOf3<java.util.ArrayList<SearchBook>>()))
