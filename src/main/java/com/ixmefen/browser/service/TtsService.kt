/*
 * Runs text-to-speech playback as a foreground media service: it copies the current book info from
 * TtsInfoLiveData and the play state from TtsStatusLiveData into a MediaSessionCompat and a
 * media-style notification with id 3. onCreate and onStartCommand first promote the service with a
 * placeholder notification from getNotification, built without waiting on anything. initState then
 * pushes metadata and playback state into the session and calls showNotification, which loads the
 * cover image and rebuilds the notification. Callers reach the running service through the static
 * instance and call updateStatus or updateInfo after the LiveData values change; switchPlay,
 * skipToNext, skipToPrevious and stopManu only send broadcasts. The isForeground flag is shared by
 * showNotification, forceForeground and stopPlay to choose between startForeground, stopForeground
 * and a plain notify.
 */
package com.ixmefen.browser.service

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.media.MediaBrowserServiceCompat
import androidx.media.app.NotificationCompat.MediaStyle

import com.bumptech.glide.Glide
import com.melmezo.core.utils.AppUtils
import com.melmezo.core.utils.RxUtils
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.transform
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.CurrBookInfo
import com.ixmefen.browser.livedata.TtsInfoLiveData
import com.ixmefen.browser.livedata.TtsStatusLiveData
import com.ixmefen.browser.receiver.TtsMediaButtonReceiver
import com.ixmefen.browser.utils.AndroidUtil
import com.ixmefen.browser.view.activity.EmptyActivity

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class TtsService : MediaBrowserServiceCompat(), LifecycleOwner  {
    
    /**
     * Drives the lifecycle exposed through the lifecycle property. onCreate, onStartCommand and
     * onDestroy feed it events, so lifecycle-bound work such as the timer in stopPlay follows the
     * service.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    
    /**
     * True while startForeground is in effect. showNotification reads it to decide whether to
     * promote, detach or just notify, and stopPlay reads it to skip stopForeground when the
     * service is not in the foreground.
     */
    private var isForeground = false
    
    companion object {
        
        const val ID_ROOT = "ID_ROOT"
        private const val PLAYBACK_MUSIC_CHANNEL_ID = "tts_channel_id"
        
        /**
         * Set in onCreate and cleared in onDestroy; stays null until the service has been created,
         * so callers must null-check it before calling updateStatus or the control methods.
         */
        var instance: TtsService? = null
        
        /**
         * The four ACTION_ strings are the broadcast actions sent by switchPlay, stopManu,
         * skipToNext and skipToPrevious; this service registers no receiver for them itself.
         */
        val ACTION_SWITCH_PLAY = "com.ixmefen.browser.receiver.TTSControllerReceiver.ACTION_SWITCH_PLAY"
        val ACTION_STOP_PLAY = "com.ixmefen.browser.receiver.TTSControllerReceiver.ACTION_STOP_PLAY"
        val ACTION_SKIP_TO_NEXT = "com.ixmefen.browser.receiver.TTSControllerReceiver.ACTION_SKIP_TO_NEXT"
        val ACTION_SKIP_TO_PREVIOUS = "com.ixmefen.browser.receiver.TTSControllerReceiver.ACTION_SKIP_TO_PREVIOUS"
        
        fun stop(context: Context?) {
            // With a null context no intent is delivered, so the call does nothing.
            val intent = Intent(context, TtsService::class.java)
            context?.stopService(intent)
        }
        
        fun start(context: Context?) {
            val intent = Intent(context, TtsService::class.java)
            
            // startForegroundService is used only while the app is in the background; from the
            // foreground a plain start is used, and onStartCommand then promotes the service.
            if (!AppUtils.isAppForeground()) {
                context?.let {
                    ContextCompat.startForegroundService(it, intent)
                }
            } else {
                context?.startService(intent)
            }
        }
    }
    

    
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
    
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
    
    /**
     * Assigned in onCreate and only used there to register the notification channel.
     */
    private lateinit var manager: NotificationManager
    
    override fun onCreate() {
        instance = this
        manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O. IMPORTANCE_LOW keeps the playback
        // notification silent, and public lock-screen visibility lets the controls show there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                PLAYBACK_MUSIC_CHANNEL_ID, "musicchannel",
                NotificationManager.IMPORTANCE_LOW
            )
            // Configure the notification channel.
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            manager.createNotificationChannel(
                channel
            )
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        
        // Promotion happens before the media session exists, so the first placeholder notification
        // is built while sessionToken is still null; getNotification guards for that.
        forceForeground()
        
        super.onCreate()
        // The guard keeps a second onCreate on the same object from building another session and
        // overwriting sessionToken.
        if (!::mediaSession.isInitialized) {
            initMediaSession()
        }
    }
    
    
    /**
     * Re-reads both LiveData values through initState, then refreshes the session state and the
     * notification.
     */
    fun updateStatus() {
        initState()
    }
    
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Swiping the task away leaves the foreground and clears the notification; the service
        // itself is not stopped here.
        stopPlay()
    }
    
    /**
     * Same path as updateStatus: the data is read from TtsInfoLiveData, not passed in.
     */
    fun updateInfo() {
        initState()
    }
    
    
    override fun onDestroy() {
        // Lifecycle observers see ON_DESTROY before the session is released.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        if (::mediaSession.isInitialized) {
            mediaSession.release()
        }
        // The identity check keeps a newer service object, already stored in instance, from being
        // cleared by an older one being destroyed.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }
    
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        
        try {
            // forceForeground runs on every start command so that a start made with
            // startForegroundService gets its startForeground call promptly. Any exception from
            // either step is caught, so the command still returns START_STICKY.
            forceForeground()
            initState()
        } catch (e: Exception) {
        
        }
        return START_STICKY
    }
    
    private fun initState() {
        val builder = MediaMetadataCompat.Builder()
        // A null info value leaves the metadata empty and adds neither skip action below.
        val value = TtsInfoLiveData.get().value
        value?.let {
            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.name)
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, it.title)
        }
        if (::mediaSession.isInitialized) {
            mediaSession.setMetadata(builder.build())
        }
        val builder1 = PlaybackStateCompat.Builder()
        
        // The action mask offers PAUSE while playing and PLAY otherwise. Example: PLAYING with
        // hasNext true and hasPrevious false gives PLAY_PAUSE | PAUSE | STOP | SKIP_TO_NEXT.
        var intActions = if (TtsStatusLiveData.get().value == TtsStatusLiveData.TtsStatus.PLAYING) {
            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_PAUSE or
                    PlaybackStateCompat.ACTION_STOP
        } else {
            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_STOP
        }
        
        value?.let {
            if (it.hasNext) {
                intActions = intActions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            }
        }
        value?.let {
            if (it.hasPrevious) {
                intActions = intActions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            }
        }
        
        // Any status other than PLAYING, STOP included, is reported as STATE_PAUSED at position 0
        // with playback speed 1.
        builder1.setState(
            if (TtsStatusLiveData.get().value == TtsStatusLiveData.TtsStatus.PLAYING)
                PlaybackStateCompat.STATE_PLAYING
            else
                PlaybackStateCompat.STATE_PAUSED, 0, 1f
        )
        builder1.setActions(intActions.toLong())
        
        // The session stays active for PLAYING and PAUSE and is deactivated only for STOP; a null
        // status also counts as active.
        val active = (TtsStatusLiveData.get().value != TtsStatusLiveData.TtsStatus.STOP)
        // Unlike the metadata call above, this line has no isInitialized guard, so initState
        // relies on onCreate having already built the session.
        mediaSession.setPlaybackState(builder1.build())
        mediaSession.isActive = active
        mediaSession.setQueueTitle("正在听书")
        
        showNotification()
    }
    
    private lateinit var mediaSession: MediaSessionCompat
    private var notification: Notification? = null
    
    private fun showNotification() {
        // This single ACTION_STOP intent serves as the swipe-away delete intent, the stop button
        // and the MediaStyle cancel button.
        val deleteIntent = TtsMediaButtonReceiver.buildMediaButtonPendingIntent(
            this,
            PlaybackStateCompat.ACTION_STOP
        )
        
        val value = TtsInfoLiveData.get().value
        
        
        val builder = NotificationCompat.Builder(this, PLAYBACK_MUSIC_CHANNEL_ID)
        
        Observable
            .just("")
            .map {
                // The bitmap is loaded synchronously with submit().get(). A blank cover string
                // falls back to the app logo resource, and any load error is replaced by the logo
                // in onErrorResumeNext.
                return@map Glide.with(this@TtsService)
                    .asBitmap()
                    .load(value?.cover?.let { if (it.isBlank()) R.mipmap.ic_logo else it })
                    .submit()
                    .get()
            }
            .onErrorResumeNext { _: Throwable ->
                return@onErrorResumeNext Observable.just(
                    Glide.with(this@TtsService)
                        .asBitmap()
                        .load(R.mipmap.ic_logo)
                        .submit()
                        .get()
                )
            }
            .transform(this)
            .subscribeTo {
                builder.setSmallIcon(R.mipmap.ic_logo)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentTitle(value?.name)
                    .setContentText(value?.title)
                    .setLargeIcon(it)
                    .setTicker(value?.name)
                    .setAutoCancel(TtsStatusLiveData.get().value != TtsStatusLiveData.TtsStatus.PLAYING)
                    .setOngoing(TtsStatusLiveData.get().value == TtsStatusLiveData.TtsStatus.PLAYING)
                    .setCategory(Notification.CATEGORY_TRANSPORT)
                    .setDeleteIntent(deleteIntent)
                
                val intent = Intent(this@TtsService, EmptyActivity::class.java)
                // From Android S a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
                // used there; older versions use FLAG_UPDATE_CURRENT. Request code 0 means each
                // rebuild reuses the same PendingIntent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    builder.setContentIntent(
                        PendingIntent.getActivity(
                            this@TtsService, 0, intent, PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                } else {
                    builder.setContentIntent(
                        PendingIntent.getActivity(
                            this@TtsService,
                            0,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )
                }
                
                
                // Actions are added in a fixed order: previous, play/pause, next, stop.
                // compactViewIndices counts them in that same order, so its indices point at the
                // right buttons.
                if (value != null && value.hasPrevious) {
                    builder.addAction(
                        NotificationCompat.Action(
                            R.mipmap.ic_widget_previous_normal_w,
                            "上一个",
                            TtsMediaButtonReceiver.buildMediaButtonPendingIntent(
                                this@TtsService,
                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                            )
                        )
                    )
                }
                
                // No play/pause button is added when the status is STOP or null.
                if (TtsStatusLiveData.get().value == TtsStatusLiveData.TtsStatus.PLAYING) {
                    builder.addAction(
                        NotificationCompat.Action(
                            R.mipmap.ic_widget_pause_normal_w, "暂停",
                            TtsMediaButtonReceiver.buildMediaButtonPendingIntent(
                                this@TtsService,
                                PlaybackStateCompat.ACTION_PLAY_PAUSE
                            )
                        )
                    )
                } else if (TtsStatusLiveData.get().value == TtsStatusLiveData.TtsStatus.PAUSE) {
                    builder.addAction(
                        NotificationCompat.Action(
                            R.mipmap.ic_widget_play_normal_w, "开始",
                            TtsMediaButtonReceiver.buildMediaButtonPendingIntent(
                                this@TtsService,
                                PlaybackStateCompat.ACTION_PLAY_PAUSE
                            )
                        )
                    )
                }
                
                if (value != null && value.hasNext) {
                    builder.addAction(
                        NotificationCompat.Action(
                            R.mipmap.ic_widget_next_normal_w, "下一个",
                            TtsMediaButtonReceiver.buildMediaButtonPendingIntent(
                                this@TtsService,
                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                            )
                        )
                    )
                }
                builder.addAction(
                    NotificationCompat.Action(
                        R.mipmap.ic_widget_close_normal_w, "停止",
                        deleteIntent
                    )
                )
                
                
                // Example: PAUSE with only hasNext true yields play, next and stop, so the indices
                // are 0, 1, 2. With all four buttons present the compact view shows the first
                // three and leaves out stop.
                val mediaStyle = MediaStyle()
                    .setShowActionsInCompactView(
                        *compactViewIndices(value?.hasPrevious == true, value?.hasNext == true)
                    )
                    .setShowCancelButton(true)
                    .setCancelButtonIntent(deleteIntent)
                // Linking the session token lets the system treat this as the session's media
                // notification; before initMediaSession runs the token is null and this step is
                // skipped.
                if (sessionToken != null) {
                    mediaStyle.setMediaSession(sessionToken)
                }
                builder.setStyle(mediaStyle)
                val notification = builder.build()
                // When not playing on Lollipop or later, the service leaves the foreground with
                // DETACH, which keeps the notification posted. The notification is then updated in
                // place, and only if POST_NOTIFICATIONS is granted.
                if (AndroidUtil.isLolliPopOrLater && TtsStatusLiveData.get().value != TtsStatusLiveData.TtsStatus.PLAYING) {
                    if (isForeground) {
                        ServiceCompat.stopForeground(
                            this@TtsService,
                            ServiceCompat.STOP_FOREGROUND_DETACH
                        )
                        isForeground = false
                    }
                    if (ActivityCompat.checkSelfPermission(
                            this@TtsService,
                            Manifest.permission.POST_NOTIFICATIONS
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        NotificationManagerCompat.from(this@TtsService)
                            .notify(3, notification)
                    }
                } else if (!isForeground) {
                    // On Android TIRAMISU and later the media-playback foreground type is passed
                    // explicitly; earlier versions use the two-argument startForeground.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        startForeground(3, notification)
                    } else {
                        startForeground(
                            3,
                            notification,
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                        )
                    }
                    isForeground = true
                } else {
                    if (ActivityCompat.checkSelfPermission(
                            this@TtsService,
                            Manifest.permission.POST_NOTIFICATIONS
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        NotificationManagerCompat.from(this@TtsService)
                            .notify(3, notification)
                    }
                }
            }
    }
    
    fun switchPlay() {
        // The broadcast carries only the action and no extras, so the receiving side must read the
        // current state itself.
        sendBroadcast(Intent(ACTION_SWITCH_PLAY))
    }
    
    fun stopManu() {
        sendBroadcast(Intent(ACTION_STOP_PLAY))
        // The stop broadcast is sent before the notification is removed.
        stopPlay()
    }
    
    fun stopPlay() {
        if (isForeground) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH)
            isForeground = false
        }
        // The notification is cancelled now and again one second later, so a notification posted
        // within that second by a still-running showNotification is also removed.
        NotificationManagerCompat.from(this)
            .cancel(3)
        Observable
            .timer(1L, TimeUnit.SECONDS)
            .compose(RxUtils.rxSchedulerHelper())
            .`as`(
                RxUtils.bindLifecycleOwner(this)
            )
            .subscribeTo {
                NotificationManagerCompat.from(this)
                    .cancel(3)
            }
    }
    
    
    private fun initMediaSession() {
        val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        mediaButtonIntent.setClass(this, TtsMediaButtonReceiver::class.java)
        // The media-button PendingIntent targets TtsMediaButtonReceiver explicitly and is
        // immutable.
        val mbrIntent = PendingIntent.getBroadcast(
            this,
            0,
            mediaButtonIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        
        val mbrName = ComponentName(this, TtsMediaButtonReceiver::class.java)
        
        mediaSession = MediaSessionCompat(
            this,
            getString(R.string.app_name),
            mbrName,
            mbrIntent
        )
        mediaSession.setFlags(
            MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                    or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
        )
        // Transport controls from the session, such as notification and headset buttons, are
        // handled by MediaSessionCallback with this service passed in.
        mediaSession.setCallback(MediaSessionCallback(this))
        
        // If activating the session throws a NullPointerException, activation is retried with only
        // FLAG_HANDLES_TRANSPORT_CONTROLS set.
        try {
            mediaSession.isActive = true
        } catch (e: NullPointerException) {
            mediaSession.isActive = false
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
            mediaSession.isActive = true
        }
        
        // Publishing the token is what lets MediaStyle notifications and browser clients connect
        // to this session; showNotification and getNotification read it back.
        sessionToken = mediaSession.sessionToken
    }
    
    //强制激活到前台
    private fun forceForeground() {
        // The status is read before promotion, because startForeground must run even for STOP to
        // satisfy a startForegroundService call.
        val stop = TtsStatusLiveData.get().value == TtsStatusLiveData.TtsStatus.STOP
        val notification = getNotification()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            startForeground(3, notification)
        } else {
            startForeground(
                3,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
            )
        }
        isForeground = true
        // For STOP the notification is cancelled right after promotion, while isForeground stays
        // true, so a later stopPlay still calls stopForeground.
        if (stop) {
            NotificationManagerCompat.from(this@TtsService)
                .cancel(3)
        }
    }
    
    
    fun updateInfo(info: CurrBookInfo) {
        // Rebuilds from TtsInfoLiveData via updateStatus, the same path as the other update
        // methods.
        updateStatus()
    }
    
    
    fun skipToNext() {
        // skipToNext and skipToPrevious only broadcast; the session state changes once the
        // LiveData values change and updateStatus is called.
        sendBroadcast(Intent(ACTION_SKIP_TO_NEXT))
    }
    
    fun skipToPrevious() {
        sendBroadcast(Intent(ACTION_SKIP_TO_PREVIOUS))
    }
    
    /**
     * Placeholder "loading" notification built synchronously, without cover art, so
     * startForeground never waits on an image load; its compact view lists up to the first
     * three actions.
     */
    private fun getNotification(): Notification {
        val deleteIntent = TtsMediaButtonReceiver.buildMediaButtonPendingIntent(
            this,
            PlaybackStateCompat.ACTION_STOP
        )
        
        val builder = NotificationCompat.Builder(this, PLAYBACK_MUSIC_CHANNEL_ID)
        builder.setSmallIcon(R.mipmap.ic_logo)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentTitle("正在加载")
            .setContentText("")
            .setAutoCancel(false)
            .setOngoing(false)
            .setCategory(Notification.CATEGORY_STATUS)
            .setDeleteIntent(deleteIntent)
        val intent = Intent(this, EmptyActivity::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setContentIntent(
                PendingIntent.getActivity(
                    this, 0, intent, PendingIntent.FLAG_IMMUTABLE
                )
            )
        } else {
            builder.setContentIntent(
                PendingIntent.getActivity(
                    this,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }
        
        // The buttons follow the same rules and order as in showNotification, so the placeholder
        // and the final notification offer the same controls.
        val value = TtsInfoLiveData.get().value
        if (value != null && value.hasPrevious) {
            builder.addAction(
                NotificationCompat.Action(
                    R.mipmap.ic_widget_previous_normal_w,
                    "上一个",
                    TtsMediaButtonReceiver.buildMediaButtonPendingIntent(
                        this,
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                    )
                )
            )
        }
        
        
        if (TtsStatusLiveData.get().value == TtsStatusLiveData.TtsStatus.PLAYING) {
            builder.addAction(
                NotificationCompat.Action(
                    R.mipmap.ic_widget_pause_normal_w, "暂停",
                    TtsMediaButtonReceiver.buildMediaButtonPendingIntent(
                        this,
                        PlaybackStateCompat.ACTION_PLAY_PAUSE
                    )
                )
            )
        } else if (TtsStatusLiveData.get().value == TtsStatusLiveData.TtsStatus.PAUSE) {
            builder.addAction(
                NotificationCompat.Action(
                    R.mipmap.ic_widget_play_normal_w, "开始",
                    TtsMediaButtonReceiver.buildMediaButtonPendingIntent(
                        this,
                        PlaybackStateCompat.ACTION_PLAY_PAUSE
                    )
                )
            )
        }
        
        if (value != null && value.hasNext) {
            
            builder.addAction(
                NotificationCompat.Action(
                    R.mipmap.ic_widget_next_normal_w, "下一个",
                    TtsMediaButtonReceiver.buildMediaButtonPendingIntent(
                        this,
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                    )
                )
            )
        }
        
        builder.addAction(
            NotificationCompat.Action(
                R.mipmap.ic_widget_close_normal_w, "停止",
                deleteIntent
            )
        )
        
        val mediaStyle: MediaStyle = MediaStyle()
            .setShowActionsInCompactView(
                *compactViewIndices(value?.hasPrevious == true, value?.hasNext == true)
            )
            .setShowCancelButton(true)
            .setCancelButtonIntent(deleteIntent)
        
        // The token is null when this runs during onCreate, because initMediaSession runs after
        // forceForeground.
        if (sessionToken != null) {
            mediaStyle.setMediaSession(sessionToken)
        }
        builder.setStyle(mediaStyle)
        
        val notification = builder.build()
        return notification
    }
    
    
    private fun compactViewIndices(hasPrevious: Boolean, hasNext: Boolean): IntArray {
        // A play/pause button exists only for PLAYING or PAUSE, and the last true stands for the
        // stop button, which is always added.
        val status = TtsStatusLiveData.get().value
        val hasPlayPause = status == TtsStatusLiveData.TtsStatus.PLAYING ||
                status == TtsStatusLiveData.TtsStatus.PAUSE
        // Example: PLAYING with both neighbours gives a count of 4, capped to 3, so the result is
        // 0, 1, 2. STOP with no neighbours gives 1, so the result is 0, the stop button alone.
        val count = listOf(hasPrevious, hasPlayPause, hasNext, true).count { it }
        return IntArray(minOf(count, 3)) { it }
    }
    
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        // Every client gets the same root ID_ROOT with no extras, whatever its package or uid.
        return BrowserRoot(ID_ROOT, null)
    }
    
    override fun onLoadChildren(parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        // detach() lets the result be sent later, outside this call.
        result.detach()
    }
    
}
