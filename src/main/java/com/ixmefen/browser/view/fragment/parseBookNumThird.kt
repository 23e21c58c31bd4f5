/*
 * Reads a JSON reply as BaseResponse<ShelfBookNum>, passing Gson a runtime parameterized type so
 * data is not left untyped.
 */
package com.ixmefen.browser.view.fragment

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.ShelfBookNum
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

private fun parseBookNumThird(request: String): BaseResponse<ShelfBookNum> = GSON.fromJson(request, buildType(BaseResponse::class.java, typeOf<ShelfBookNum>().javaType))
