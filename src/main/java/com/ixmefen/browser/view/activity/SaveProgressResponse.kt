/*
 * Parses a save-progress response body into BaseResponse<Any> with the shared Gson instance on the
 * IO dispatcher, building the generic type at runtime so Gson keeps the type argument.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun parseSaveProgressResponse(it: String): BaseResponse<Any> {
    return withContext(Dispatchers.IO) {
        GSON.fromJson<BaseResponse<Any>>(it, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
    }
}
