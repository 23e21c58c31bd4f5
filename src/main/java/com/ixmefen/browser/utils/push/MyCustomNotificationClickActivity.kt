/*
 * Handles a tap on a push notification: it parses the message JSON from the "body" extra, reports
 * the click, and opens the message's "url" extra in WebViewActivity when there is one. If no
 * MainActivity is found among the running activities, MainActivity is started first and the page
 * is opened after it. The activity shows nothing of its own and finishes in every case.
 */
package com.ixmefen.browser.utils.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.melmezo.core.utils.ActivityUtils
import com.ixmefen.browser.view.activity.MainActivity
import com.ixmefen.browser.view.activity.WebViewActivity
import com.umeng.message.UTrack
import com.umeng.message.entity.UMessage
import org.json.JSONObject

/**
 * 通知点击跳转界面，获取相关参数，执行自定义的Action行为。
 */
class MyCustomNotificationClickActivity : Activity() {

    companion object {
        const val EXTRA_BODY = "body"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent != null) {
            val bodySrc = intent.getStringExtra(EXTRA_BODY)
            if (bodySrc != null) {
                try {
                    val uMessage =  UMessage(JSONObject(bodySrc))
                    UTrack.getInstance().trackMsgClick(uMessage)
                    // A message without a "url" extra is only tracked, and nothing is opened.
                    uMessage.extra?.get("url")?.let {
                        val list = ActivityUtils.getActivityList()
                        var mainActivity: Activity? = null
                        for (a in list) {
                            if (a is MainActivity) {
                                mainActivity = a
                                break
                            }
                        }
                        // MainActivity is started only when the loop found none; otherwise only
                        // the page is started.
                        if (mainActivity == null) {
                            startActivity(Intent(this, MainActivity::class.java))
                            WebViewActivity.start(this, it, Intent.FLAG_ACTIVITY_NEW_TASK)
                        } else {
                            WebViewActivity.start(this, it, Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        finish()
    }
}
