package com.melmezo.core.http

/**
 * Steps of one request: started, answered with data, or failed with a code and message.
 */
interface ResponseCallback<T> {
    fun onStart()

    fun onSuccess(data: T)

    fun onFailure(code: Int, msg: String?)
}
