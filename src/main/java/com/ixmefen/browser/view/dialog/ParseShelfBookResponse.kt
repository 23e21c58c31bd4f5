/*
 * Parses a JSON reply into a BaseResponse whose data is a ShelfBook, building that parameterized
 * type for the shared GSON instance.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

internal fun parseShelfBookResponse(request: String): BaseResponse<ShelfBook> =
    GSON.fromJson(request, buildType(BaseResponse::class.java, typeOf<ShelfBook>().javaType))
