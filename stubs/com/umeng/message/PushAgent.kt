// Stand-in for Umeng push (com.umeng.message): push cannot run here, so no device token can be had:
// registering and setting an alias report failure through their callbacks, and the settings and
// handlers are only kept.
package com.umeng.message

import android.content.Context
import com.umeng.message.api.UPushAliasCallback
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.api.UPushThirdTokenCallback

class PushAgent private constructor(context: Context) {
    var resourcePackageName: String = context.packageName
    var thirdTokenCallback: UPushThirdTokenCallback? = null
    var displayNotificationNumber = 1
    var messageHandler: UmengMessageHandler? = null
    var notificationClickHandler: UmengNotificationClickHandler? = null
    var pushIntentServiceClass: Class<*>? = null

    fun register(callback: UPushRegisterCallback) {
        callback.onFailure(ERROR_CODE, ERROR_DESC)
    }

    fun setAlias(alias: String, type: String, callback: UPushAliasCallback) {
        callback.onMessage(false, ERROR_DESC)
    }

    companion object {
        private const val ERROR_CODE = "-1"
        private const val ERROR_DESC = "push service is not available"

        @Volatile
        private var instance: PushAgent? = null

        @JvmStatic
        fun getInstance(context: Context): PushAgent =
            instance ?: synchronized(this) {
                instance ?: PushAgent(context.applicationContext ?: context).also { instance = it }
            }
    }
}
