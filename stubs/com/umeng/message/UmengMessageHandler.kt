// Stand-in for Umeng push (com.umeng.message): handles arriving messages; the app subclasses it.
// There is no push server here: a message that the SDK would hand on comes to these methods. A
// notification message is shown; a custom message goes to the app's push intent service.
package com.umeng.message

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.umeng.message.entity.UMessage

open class UmengMessageHandler {
    open fun dealWithNotificationMessage(context: Context, msg: UMessage) {
        val manager = context.getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT))
        val notification = getNotification(context, msg) ?: Notification.Builder(context, CHANNEL)
            .setSmallIcon(context.applicationInfo.icon).setContentTitle(msg.title).setContentText(msg.text).build()
        manager.notify(msg.getRaw().toString().hashCode(), notification)
    }

    open fun dealWithCustomMessage(context: Context, msg: UMessage) {
        val service = PushAgent.getInstance(context).pushIntentServiceClass ?: return
        context.startService(Intent(context, service).putExtra("body", msg.getRaw().toString()))
    }

    /** The notification to show for [msg]; null keeps the default one. */
    open fun getNotification(context: Context, msg: UMessage): Notification? = null

    private companion object {
        const val CHANNEL = "umeng_push"
    }
}
