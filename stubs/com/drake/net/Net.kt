// Stand-in for drake Net (com.drake.net): debug logging of the request stand-in.
package com.drake.net

import android.util.Log

object Net {
    var debug = true

    fun debug(vararg message: Any?) {
        if (debug) Log.d("NET_LOG", message.joinToString { if (it is Throwable) Log.getStackTraceString(it) else it.toString() })
    }
}
