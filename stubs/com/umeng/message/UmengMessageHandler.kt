// Stand-in for Umeng push (com.umeng.message): handles arriving messages; the app subclasses it.
// Push cannot run here, so no message ever arrives and the defaults do nothing.
package com.umeng.message

import android.app.Notification
import android.content.Context
import com.umeng.message.entity.UMessage

open class UmengMessageHandler {
    open fun dealWithNotificationMessage(context: Context, msg: UMessage) {}

    open fun dealWithCustomMessage(context: Context, msg: UMessage) {}

    /** The notification to show for [msg]; null keeps the default one. */
    open fun getNotification(context: Context, msg: UMessage): Notification? = null
}
