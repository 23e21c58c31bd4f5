package com.melmezo.core.http

/**
 * The server's reply envelope: code 1 is success, msg explains any other code, data is the payload.
 */
open class BaseResponse<T>(
    var code: Int = 0,
    var msg: String? = null,
    var data: T? = null
)
