/*
 * Parses a JSON string into BaseResponse<CollectWeb> with the shared GSON instance and leaves code
 * checks to the caller.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.CollectWeb
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType

fun parseCollectWeb(response:String): BaseResponse<CollectWeb> {
    return GSON.fromJson<BaseResponse<CollectWeb>>(response, buildType(BaseResponse::class.java, CollectWeb::class.java))
}
