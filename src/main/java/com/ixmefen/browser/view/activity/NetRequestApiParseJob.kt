/*
 * Parses a JSON reply string with Gson into a BaseResponse whose data is typed as Any, using a
 * type built from BaseResponse and Any's Java type.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class NetRequestApiParseJob(private val request: String) {
    @OptIn(ExperimentalStdlibApi::class)
    suspend operator fun invoke(scope: CoroutineScope): BaseResponse<Any> {
        // javaType needs the opt-in above.
        val javaType = typeOf<Any>().javaType
        return GSON.fromJson(request, buildType(BaseResponse::class.java, javaType))
    }
}
