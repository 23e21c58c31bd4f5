package com.melmezo.core.http

/**
 * The server's reply envelope: code 1 is success, msg explains any other code, data is the payload
 * (typed as the caller reads it; Gson leaves it null when the reply has none).
 */
open class BaseResponse<T>(
    var code: Int = 0,
    var msg: String? = null,
    var data: T
)
