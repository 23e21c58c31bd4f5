package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * With data typed as Any, Gson builds maps, lists, strings, numbers or booleans.
 */
internal fun String.parseBaseResponse(): BaseResponse<Any> =
    GSON.fromJson(this, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
