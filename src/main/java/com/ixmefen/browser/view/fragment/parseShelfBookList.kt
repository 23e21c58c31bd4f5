/*
 * Parses the shelf reply JSON into BaseResponse<ArrayList<ShelfBook>>; loadShelfBooks runs this on
 * IO and checks the code before using data.
 */
package com.ixmefen.browser.view.fragment

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

internal fun parseShelfBookList(request: String): BaseResponse<ArrayList<ShelfBook>> = GSON.fromJson(request, buildType(BaseResponse::class.java, typeOf<ArrayList<ShelfBook>>().javaType))
