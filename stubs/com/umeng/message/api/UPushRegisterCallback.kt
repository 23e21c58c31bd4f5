// Stand-in for Umeng push (com.umeng.message): the result of PushAgent.register.
package com.umeng.message.api

interface UPushRegisterCallback {
    fun onSuccess(deviceToken: String)

    fun onFailure(errCode: String, errDesc: String)
}
