// Stand-in for Umeng push (com.umeng.message): the result of PushAgent.setAlias.
package com.umeng.message.api

interface UPushAliasCallback {
    fun onMessage(isSuccess: Boolean, message: String)
}
