package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class ParseBaseResponse(private val request: String) {
    @OptIn(ExperimentalStdlibApi::class)
    operator fun invoke() : BaseResponse<Any>{
        // data is typed Any, so Gson yields generic maps, lists, strings or numbers rather than a
        // specific bean.
        return GSON.fromJson(request, buildType(BaseResponse::class.java,typeOf<Any>().javaType))
    }
}
