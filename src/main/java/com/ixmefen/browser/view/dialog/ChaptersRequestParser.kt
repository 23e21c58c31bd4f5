/*
 * Turns a JSON response string into a BaseResponse whose data is a list of BookSource, using the
 * shared Gson instance.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class ChaptersRequestParser(private val request: String) {
    /**
     * typeOf keeps the full ArrayList<BookSource> type, so the type given to Gson carries the
     * element type along with BaseResponse.
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun parse(): BaseResponse<ArrayList<BookSource>> {
        return GSON.fromJson(
            request,
            buildType(BaseResponse::class.java, typeOf<ArrayList<BookSource>>().javaType)
        )
    }
}
