package com.melmezo.core.utils

import com.orhanobut.logger.Logger

/**
 * Debug logs go through Logger, which App.initLogger limits to debug builds.
 */
object LogUtils {
    @JvmStatic
    fun logD(tag: String, msg: String?) {
        Logger.t(tag).d(msg ?: "null")
    }

    @JvmStatic
    fun logE(tag: String, msg: String?) {
        Logger.t(tag).e(msg ?: "null")
    }

    @JvmStatic
    fun logD(msg: String?) {
        Logger.d(msg ?: "null")
    }

    @JvmStatic
    fun logE(msg: String?) {
        Logger.e(msg ?: "null")
    }
}

fun logD(msg: String?) {
    Logger.d(msg ?: "null")
}

/**
 * Tagged with the simple class name of the caller object.
 */
fun logD(any: Any, msg: String?) {
    LogUtils.logD(any.javaClass.simpleName, msg)
}
