package com.ixmefen.browser.utils.push

import android.content.Context
import android.content.Intent
import android.util.Log
import com.umeng.message.UmengMessageService
import com.umeng.message.entity.UMessage
import org.json.JSONObject

/**
 * 接收推送透传消息：取出消息体并记录
 */
class MyCustomMessageService : UmengMessageService() {

    override fun onMessage(context: Context, intent: Intent) {
        val body = intent.getStringExtra("body") ?: return
        try {
            val msg = UMessage(JSONObject(body))
            Log.d("MyCustomMessageService", "message: ${msg.title} ${msg.text} ${msg.custom}")
        } catch (e: Exception) {
            Log.e("MyCustomMessageService", "bad message body", e)
        }
    }
}
