// Stand-in for Umeng push (com.umeng.message): the service that arriving push messages are handed
// to; the app subclasses it. Push cannot run here, so a message only comes through a plain start
// of the service, whose intent goes to onMessage.
package com.umeng.message

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

abstract class UmengMessageService : Service() {
    abstract fun onMessage(context: Context, intent: Intent)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let { onMessage(this, it) }
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
