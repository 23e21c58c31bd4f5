/*
 * Turns a server reply string into a BaseResponse with Any data through Gson, and leaves the
 * checks on code, msg and data to the caller.
 */
package com.ixmefen.browser.compose.ui.shortcut

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal fun updateListenRequest(it: String) =
    GSON.fromJson<BaseResponse<Any>>(it, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
