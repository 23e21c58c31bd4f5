/*
 * Parses a JSON string into a BaseResponse with an Any payload, which Gson fills with generic
 * maps, lists or primitives.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType

suspend fun sendFilterRule(request: String): BaseResponse<Any> {
    return GSON.fromJson(request, buildType(BaseResponse::class.java, Any::class.java))
}
