/*
 * Turns media-button key presses into text-to-speech playback commands. The companion builds a
 * broadcast PendingIntent in three steps: it resolves the single receiver in this app that
 * declares TTS_MEDIA_BUTTON_ACTION, maps a PlaybackStateCompat action to a key code, and wraps an
 * ACTION_DOWN KeyEvent for that code. When that broadcast arrives, onReceive reads the key code,
 * calls the matching method on TtsService.instance if one exists, and then forwards the intent to
 * a service in this package that declares the same action. The nested callback sends a key event
 * through a MediaControllerCompat once a MediaBrowserCompat connects, and needs setMediaBrowser
 * called before any callback fires.
 */
package com.ixmefen.browser.receiver

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Build
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent

import androidx.media.session.MediaButtonReceiver

import com.ixmefen.browser.service.TtsService

class TtsMediaButtonReceiver : MediaButtonReceiver() {

    companion object {
        /**
         * 该接收器接收的静态广播的广播地址
         */
        const val TTS_MEDIA_BUTTON_ACTION =
            "com.ixmefen.browser.receiver.tts_media_button_action"

        /**
         * Searches only this app's own package. A component is returned only when exactly one
         * receiver matches, so zero or several matches both yield null.
         */
        fun getMediaButtonReceiverComponent2(context: Context): ComponentName? {
            val queryIntent = Intent(TTS_MEDIA_BUTTON_ACTION)
            queryIntent.setPackage(context.packageName)
            val resolveInfos = context.packageManager.queryBroadcastReceivers(queryIntent, 0)
            if (resolveInfos.size == 1) {
                val resolveInfo = resolveInfos[0]
                return ComponentName(
                    resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name
                )
            } else if (resolveInfos.size > 1) {

            }
            return null
        }

        /**
         * - 获取该接收器接受的Intent
         * - 给系统用于启动接收器的[Intent.setComponent]
         * ```
         * buildMediaButtonPendingIntent2(context, mbrName, action);
         * ```
         *
         * 创建媒体按钮意图
         *
         *
         * android 12 以上加 [PendingIntent.FLAG_MUTABLE]
         *
         * @param context 上下文
         * @param action  [PlaybackStateCompat.ACTION_PLAY]
         */
        fun buildMediaButtonPendingIntent(context: Context, action: Long): PendingIntent? {
            // Returns null when no single receiver is resolved, so callers must handle a missing
            // PendingIntent.
            val mbrName = getMediaButtonReceiverComponent2(context)
                ?: return null
            return buildMediaButtonPendingIntent2(context, mbrName, action)
        }

        fun buildMediaButtonPendingIntent2(
            context: Context?,
            mbrComponent: ComponentName?,
            action: Long
        ): PendingIntent? {
            if (mbrComponent == null) {
                return null
            }
            // For example, ACTION_PLAY maps to KEYCODE_MEDIA_PLAY. An action with no media key
            // gives KEYCODE_UNKNOWN, and then no PendingIntent is built.
            val keyCode = PlaybackStateCompat.toKeyCode(action)
            if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                return null
            }
            // 将媒体按钮意图广播到 我们定义好的广播接收器，上面获取到的那个广播接收器-- MediaButtonReceiver
            val intent = Intent(TTS_MEDIA_BUTTON_ACTION) // 给系统用于启动接收器的
            // The explicit component delivers the broadcast straight to the resolved receiver
            // instead of relying on action matching.
            intent.component = mbrComponent // 该接收器接受的
            // onReceive reads only keyCode, so the ACTION_DOWN type of this event does not affect
            // which command runs.
            intent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            var pi: PendingIntent? = null
            // 以 keyCode 作为请求码，区分不同按钮的 pi
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android 12, a PendingIntent must declare its mutability, so this build
                // marks it mutable there and passes no flag on older releases.
                PendingIntent.FLAG_MUTABLE
            } else 0
            // Intents compare equal apart from extras, so with flags 0 a second call for the same
            // key code returns the existing PendingIntent. A different key code produces a
            // separate one.
            pi = PendingIntent.getBroadcast(context, keyCode, intent, flags)

            // 该按钮被相应时， 会将按钮对于的动作封装到 intent 中， intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT) 获取相应动作
            return pi
        }
    }

    /** 所有的系统广播意图都在这
     * @param context 上下文
     * @param intent Intent
     */
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }
        // If the extra is missing, no command runs, but the forwarding below still happens.
        val keyEvent = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
        val keyEventKeyCode = keyEvent?.keyCode
        if (keyEventKeyCode != null) {
            // Only these five codes trigger an action, and PLAY and PLAY_PAUSE both toggle through
            // switchPlay. Other codes, such as PAUSE, do nothing here, and every call is skipped
            // while the service instance is null.
            when (keyEventKeyCode) {

                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> { // 播放暂停-1
                    TtsService.instance?.switchPlay()
                }
                KeyEvent.KEYCODE_MEDIA_PLAY -> { // 播放暂停-1
                    TtsService.instance?.switchPlay()
                }

                KeyEvent.KEYCODE_MEDIA_STOP -> { // 停止
                    TtsService.instance?.stopManu()
                }

                KeyEvent.KEYCODE_MEDIA_NEXT -> { // 下一首-2
                    TtsService.instance?.skipToNext()
                }
                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> { // 上一首-3
                    TtsService.instance?.skipToPrevious()
                }
            }
        }
        // 将媒体按钮意图转发给处理该动作的服务
        val mbrName = getServiceComponentByAction(
            context,
            TTS_MEDIA_BUTTON_ACTION
        )
        // Forwarding happens for every non-null intent, whatever its key code. The received intent
        // is reused with only its component replaced, so the KeyEvent extra travels to the
        // service.
        if (mbrName != null) {
            intent.component = mbrName
            context.startService(intent)
        }
    }

    /**
     * Get Android's ServiceComponent from Android's include this action.
     *
     * @param context Context
     * @param action action
     * @return Android's ServiceComponent
     */
    private fun getServiceComponentByAction(context: Context, action: String): ComponentName? {
        val pm = context.packageManager
        val queryIntent = Intent(action)
        queryIntent.setPackage(context.packageName)
        // The query is restricted to this package, and the list size decides between one, none and
        // several matching services.
        val resolveInfos: List<ResolveInfo> = pm.queryIntentServices(queryIntent, 0)
        if (resolveInfos.size == 1) {
            val resolveInfo = resolveInfos[0]
            return ComponentName(
                resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name
            )
        } else if (resolveInfos.isEmpty()) {
        } else {
            // 有多个服务时取 TtsService
            val resolveInfo = resolveInfos.firstOrNull {
                it.serviceInfo.name == "com.ixmefen.browser.service.TtsService"
            }!!
            return ComponentName(
                resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name
            )
        }
        return null
    }

    /**
     * Connects a media browser session to a pending broadcast result, so the broadcast can finish
     * after the asynchronous connection settles.
     */
    private class MediaButtonConnectionCallback(
        private val mContext: Context,
        private val mIntent: Intent,
        private val mPendingResult: BroadcastReceiver.PendingResult
    ) : MediaBrowserCompat.ConnectionCallback() {

        private var mMediaBrowser: MediaBrowserCompat? = null

        /**
         * This must be set before any callback runs, because both onConnected and finish
         * dereference the browser with !!.
         */
        fun setMediaBrowser(mediaBrowser: MediaBrowserCompat?) {
            mMediaBrowser = mediaBrowser
        }

        override fun onConnected() {
            val mediaController = MediaControllerCompat(
                mContext, mMediaBrowser!!.sessionToken
            )
            // Passes on the KeyEvent stored in the original intent to the session identified by
            // the browser's token.
            mediaController.dispatchMediaButtonEvent(
                mIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)
            )
            finish()
        }

        override fun onConnectionSuspended() {
            finish()
        }

        override fun onConnectionFailed() {
            finish()
        }

        /**
         * The connected, suspended and failed paths all end here, which disconnects the browser
         * and then completes the held broadcast.
         */
        private fun finish() {
            mMediaBrowser!!.disconnect()
            mPendingResult.finish()
        }
    }


}
