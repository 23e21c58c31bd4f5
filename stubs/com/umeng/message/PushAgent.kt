// Stand-in for Umeng push (com.umeng.message): there is no push server here, so registering gives a
// device token made on the device and the alias is only kept; the settings and handlers are kept for
// the messages and notification taps that the SDK would hand to them.
package com.umeng.message

import android.content.Context
import com.umeng.message.api.UPushAliasCallback
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.api.UPushThirdTokenCallback
import java.util.UUID

class PushAgent private constructor(context: Context) {
    var resourcePackageName: String = context.packageName
    var thirdTokenCallback: UPushThirdTokenCallback? = null
    var displayNotificationNumber = 1
    var messageHandler: UmengMessageHandler? = null
    var notificationClickHandler: UmengNotificationClickHandler? = null
    var pushIntentServiceClass: Class<*>? = null

    var deviceToken: String? = null
        private set
    val aliases = HashMap<String, String>()

    fun register(callback: UPushRegisterCallback) {
        val token = deviceToken ?: UUID.randomUUID().toString().replace("-", "").also { deviceToken = it }
        callback.onSuccess(token)
    }

    fun setAlias(alias: String, type: String, callback: UPushAliasCallback) {
        aliases[type] = alias
        callback.onMessage(true, "")
    }

    companion object {
        @Volatile
        private var instance: PushAgent? = null

        @JvmStatic
        fun getInstance(context: Context): PushAgent =
            instance ?: synchronized(this) {
                instance ?: PushAgent(context.applicationContext ?: context).also { instance = it }
            }
    }
}
