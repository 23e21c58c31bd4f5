// Stand-in for drake Net (com.drake.net): receives the errors that a scope's catch does not take.
package com.drake.net.interfaces

import com.drake.net.Net

interface NetErrorHandler {
    fun onError(e: Throwable)

    companion object {
        val DEFAULT = object : NetErrorHandler {
            override fun onError(e: Throwable) = Net.debug(e)
        }
    }
}
