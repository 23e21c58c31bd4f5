package com.ixmefen.browser.view.fragment

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * The ShelfBook type is computed once, so each parse reuses it as the payload's generic argument.
 */
internal val typeOfShelfBook = typeOf<ShelfBook>()

// Parses a JSON response body into a BaseResponse carrying a ShelfBook
internal fun parseBaseResponseShelfBook(request: String): BaseResponse<ShelfBook?> =
    GSON.fromJson(request, buildType(BaseResponse::class.java, typeOfShelfBook.javaType))
