// Stand-in for Umeng push (com.umeng.message): receives the tokens of vendor push channels.
package com.umeng.message.api

interface UPushThirdTokenCallback {
    fun onToken(type: String, token: String)
}
