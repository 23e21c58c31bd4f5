// Stand-in for Umeng push (com.umeng.message): handles taps on push notifications; the app
// subclasses it. There is no push server here: a tap that the SDK would hand on comes to these
// methods, which open what the message names: its activity (with its extra pairs) or the app.
package com.umeng.message

import android.content.Context
import android.content.Intent
import com.umeng.message.entity.UMessage

open class UmengNotificationClickHandler {
    open fun openActivity(context: Context, msg: UMessage) {
        val name = msg.activity ?: return launchApp(context, msg)
        context.startActivity(Intent().setClassName(context, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).apply {
            msg.extra?.forEach { (k, v) -> putExtra(k, v) }
        })
    }

    open fun launchApp(context: Context, msg: UMessage) {
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    open fun dismissNotification(context: Context, msg: UMessage) {}
}
