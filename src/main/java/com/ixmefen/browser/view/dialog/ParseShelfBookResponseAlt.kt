/*
 * Builds the BaseResponse-of-ShelfBook reflection type and has the shared GSON instance
 * deserialize the JSON reply string into it.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

internal fun parseShelfBookResponseAlt(request: String): BaseResponse<ShelfBook> =
    GSON.fromJson(request, buildType(BaseResponse::class.java, typeOf<ShelfBook>().javaType))
