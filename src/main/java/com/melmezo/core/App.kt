/*
 * Process-wide holder for app settings, build info and login state, filled once by init and read
 * through static accessors that Java callers can also use. init copies its arguments, then sets up
 * the toast, logging and load-state libraries, and stores the listener last. getApplication and
 * getContext throw until init has run, because those fields are lateinit. Login state comes from
 * whether userInfo is non-null.
 */
package com.melmezo.core

import android.app.Application
import android.content.Context
import com.hjq.toast.Toaster
import com.kingja.loadsir.core.LoadSir
import com.melmezo.core.event.OnSignChangedEvent
import com.melmezo.core.loadcallback.EmptyCallbackView
import com.melmezo.core.loadcallback.ErrorCallbackView
import com.melmezo.core.loadcallback.LoadingCallbackView
import com.melmezo.core.model.UserInfo
import com.melmezo.core.utils.Utils
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus

object App {

    private var isLogin = false
    private lateinit var application: Application
    private lateinit var appContext: Context
    private var userInfo: UserInfo? = null
    private var isDebug: Boolean = true
    private var versionCode: Int = 1
    private var versionName: String = ""
    private var appStore: String = ""
    private var promotionChannel: String = ""
    private var appName: String = ""
    private var listener: AppListener? = null
    private var isReadTop = true
    private var appTheme = 1

    /**
     * Defaults to opaque white as an ARGB int until setMainColor runs.
     */
    private var mainColor = 0xFFFFFFFF.toInt()
    private var preLoginSuccess = false

    fun init(
        application: Application,
        isDebug: Boolean,
        versionCode: Int,
        versionName: String,
        appChannel: String,
        promotionChannel: String,
        appName: String,
        listener: AppListener
    ) {
        appContext = application.applicationContext
        this.isDebug = isDebug
        this.versionCode = versionCode
        this.versionName = versionName
        App.application = application
        this.appStore = appChannel
        this.promotionChannel = promotionChannel
        this.appName = appName

        // The listener is assigned only after these setup calls, so isNightMode returns false
        // while they run.
        Utils.init(application)
        initLoadSir()
        initLogger()
        Toaster.init(application)
        App.listener = listener
    }

    @JvmStatic
    fun isNightMode(): Boolean {
        // Without a listener this reports day mode.
        return listener?.isNight() ?: false
    }

    @JvmStatic
    fun getUserInfo() = userInfo

    @JvmStatic
    fun clearLoginInfo() {
        // The sign-changed event is posted on the default EventBus after clearing, so subscribers
        // that call isLogin already see false.
        userInfo = null
        EventBus.getDefault().post(OnSignChangedEvent(true))
    }


    private fun initLoadSir() {
        // Registers the error, empty and loading views globally with LoadSir, with the loading
        // view as the default.
        LoadSir.beginBuilder()
            .addCallback(ErrorCallbackView())
            .addCallback(EmptyCallbackView())
            .addCallback(LoadingCallbackView())
            .setDefaultCallback(LoadingCallbackView::class.java)
            .commit()
    }

    private fun initLogger() {
        // Only print logs in debug builds
        Logger.addLogAdapter(object : AndroidLogAdapter() {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                // isDebug is read on each log call rather than captured once.
                return isDebug
            }
        })
    }

    @JvmStatic
    fun getAppTheme(): Int {
        return appTheme
    }

    @JvmStatic
    fun setAppTheme(appTheme: Int) {
        App.appTheme = appTheme
    }

    @JvmStatic
    fun getMainColor(): Int {
        return mainColor
    }

    @JvmStatic
    fun setMainColor(color: Int) {
        mainColor = color
    }

    @JvmStatic
    fun isPreLoginSuccess(): Boolean {
        return preLoginSuccess
    }

    @JvmStatic
    fun setPreLogin(isSuccess: Boolean) {
        preLoginSuccess = isSuccess
    }

    @JvmStatic
    fun isReadTop() = isReadTop

    @JvmStatic
    fun getApplication() = application

    @JvmStatic
    fun getVersionCode() = versionCode

    @JvmStatic
    fun getVersionName() = versionName

    @JvmStatic
    fun getAppName() = appName

    @JvmStatic
    fun getAppStore() = appStore

    @JvmStatic
    fun getPromotionChannel() = promotionChannel

    @JvmStatic
    fun isDebug() = isDebug

    @JvmStatic
    fun getContext() = appContext

    /**
     * No separate flag is consulted: any stored user counts as logged in.
     */
    @JvmStatic
    fun isLogin() = userInfo != null

    @JvmStatic
    var currPageName: Any? = null

    @JvmStatic
    var lastPageName: Any? = null

    interface AppListener {
        fun isNight(): Boolean
    }

}
