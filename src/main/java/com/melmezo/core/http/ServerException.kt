package com.melmezo.core.http

/**
 * A reply whose envelope code is not success.
 */
class ServerException(val code: Int, val msg: String?) : RuntimeException(msg)
