// Stand-in for Umeng push (com.umeng.message): handles taps on push notifications; the app
// subclasses it. Push cannot run here, so no notification is ever tapped.
package com.umeng.message

import android.content.Context
import com.umeng.message.entity.UMessage

open class UmengNotificationClickHandler {
    open fun openActivity(context: Context, msg: UMessage) {}

    open fun launchApp(context: Context, msg: UMessage) {}

    open fun dismissNotification(context: Context, msg: UMessage) {}
}
