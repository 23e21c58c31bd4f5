/*
 * A Net RequestInterceptor whose hook takes a BaseRequest and changes nothing on it.
 */
package com.melmezo.core.http

import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.request.BaseRequest

class GlobalHeaderInterceptor : RequestInterceptor {
    override fun interceptor(request: BaseRequest) {
    }
}
