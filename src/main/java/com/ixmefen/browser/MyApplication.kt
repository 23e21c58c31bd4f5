/*
 * Sets up process-wide state when the application starts: it stores itself as a static instance,
 * configures the network client and the refresh and state layouts, applies the saved theme,
 * records the device language, and initializes the core and reader libraries. Analytics, push and
 * the X5 web engine start only when SettingManager reports that the service agreement was
 * accepted. The saved user is published to UserInfoLiveData last, and only when a login is stored.
 */
package com.ixmefen.browser

import android.content.Context
import android.app.Application
import android.os.Build
import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate
import com.android.read.utils.ReadApp
import com.drake.brv.utils.BRV
import com.drake.net.Net
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.DownloadFileException
import com.drake.net.exception.HttpFailureException
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.NetException
import com.drake.net.exception.NetSocketTimeoutException
import com.drake.net.exception.NoCacheException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import com.drake.net.exception.URLParseException
import com.drake.net.interceptor.LogRecordInterceptor
import com.drake.net.interfaces.NetErrorHandler
import com.drake.net.okhttp.setConverter
import com.drake.net.okhttp.setErrorHandler
import com.drake.statelayout.StateConfig
import com.melmezo.core.App
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.LogUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.colorInt
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.ixmefen.browser.http.GsonConverter
import com.ixmefen.browser.http.Http
import com.ixmefen.browser.livedata.UserInfoLiveData
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.push.PushHelper
import com.tencent.smtt.sdk.QbSdk
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.UMCrash
import dagger.hilt.android.HiltAndroidApp
import okhttp3.Cache
import java.net.UnknownHostException
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

@HiltAndroidApp(Application::class)
class MyApplication : Hilt_MyApplication() {
    override fun onCreate() {
        super.onCreate()
        // This is assigned before any other setup, because the context getter reads this lateinit
        // field and would throw if anything used it earlier.
        instance =this
        BRV.modelId = 1
        initNet()
        val themeMode = SettingManager.getThemeMode()
        // -1 is AppCompatDelegate's follow-system mode, so only an explicit saved choice replaces
        // the default night mode.
        if (themeMode != -1) {
            AppCompatDelegate.setDefaultNightMode(themeMode)
        }
        initLanguage()
        // The listener asks SettingManager on every call, so the core library sees night-mode
        // changes made after startup.
        App.init(this,false,187,"13.7","","","",object : App.AppListener{
            override fun isNight(): Boolean {
                return SettingManager.isNightMode()
            }

        })
        // The lambda is evaluated later, each time the reader library needs the current night-mode
        // state.
        ReadApp.init(this,"com.ixmefen.browser") {
            SettingManager.isNightMode()
        }
        // Everything in this block runs only after the user has accepted the agreement; otherwise
        // analytics, push and X5 are never initialized in this process.
        if (SettingManager.agreementServices){
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", ChannelUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "")
            initUmengSDK()
            // These TBS settings are passed to initTbsSettings before initX5Environment is called.
            val map  = HashMap<String,Any>()
            map["use_speedy_classloader"] = true
            map["use_dexloader_service"] = true
            QbSdk.initTbsSettings(map)
            // Only the view-init result is used, and it is just logged; core-init completion is
            // ignored.
            QbSdk.initX5Environment(this, object : QbSdk.PreInitCallback {
                override fun onViewInitFinished(isX5: Boolean) {
                    LogUtils.logD("MyApplication","isX5:${isX5}")
                }
                override fun onCoreInitFinished() {
                }
            })
        }
        // Restores the stored user into the shared LiveData at startup, so observers get the
        // logged-in user without a fresh request.
        if (UserDataHelper.getInstance().isLogin){
            UserInfoLiveData.get().setValue(UserDataHelper.getInstance().getUserInfo())
        }
    }
    /**
     * preInit runs on the calling thread. The full push init runs on a new background thread so
     * that onCreate does not wait for it.
     */
    private fun initUmengSDK() {
        UMConfigure.setLogEnabled(false)
        PushHelper.preInit(this)
        Thread { PushHelper.init(applicationContext) }.start()
    }


    companion object {
        /**
         * Set in onCreate; reading it before that throws UninitializedPropertyAccessException.
         */
        lateinit var instance:MyApplication
        /**
         * Empty until initLanguage runs in onCreate.
         */
        var deviceLang = ""

        @JvmStatic
        val context: Context
            get() = instance.applicationContext
    }

    /**
     * Besides the HTTP client, this sets global defaults for SmartRefreshLayout headers and
     * footers and for the StateConfig empty, loading and error layouts.
     */
    private fun initNet() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout: RefreshLayout ->
            layout.setReboundDuration(1)
            layout.setHeaderMaxDragRate(1F)
            layout.setHeaderTriggerRate(0.6F)
            layout.setDragRate(1F)
            MaterialHeader(context).apply {
                setColorSchemeColors(colorInt(com.melmezo.core.R.color.MainColor))
            }
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, _: RefreshLayout ->
            ClassicsFooter(context)
        }
        StateConfig.emptyLayout = R.layout.layout_empty
        StateConfig.loadingLayout = R.layout.layout_loading
        StateConfig.errorLayout = R.layout.layout_error
        // A tap on the view with id iv in these state layouts acts as the retry action.
        StateConfig.setRetryIds(R.id.iv)
        NetConfig.initialize("", this) {
            addInterceptor(LogRecordInterceptor(false))
            val param = Http.setUpClient()
            // Http.setUpClient returns an untyped pair; the casts throw ClassCastException if its
            // members are not these two types.
            sslSocketFactory(param.first as SSLSocketFactory,param.second as X509TrustManager)
            connectTimeout(40, TimeUnit.SECONDS)
            readTimeout(40, TimeUnit.SECONDS)
            writeTimeout(40, TimeUnit.SECONDS)
            UMCrash.setDebug(false)
            // 128 * 1024 * 1024 = 134,217,728 bytes of HTTP cache in the app's cache directory.
            cache(Cache(cacheDir, 128 * 1024 * 1024L))
            setConverter(GsonConverter())
            setErrorHandler(object : NetErrorHandler {
                override fun onError(e: Throwable) {
                    // `when` takes the first branch that matches, so the specific exception types
                    // must stay above the NetException and else fallbacks. ResponseException and
                    // ServerException show their own message instead of a library string.
                    val message = when (e) {
                        is UnknownHostException -> NetConfig.app.getString(com.drake.net.R.string.net_host_error)
                        is URLParseException -> NetConfig.app.getString(com.drake.net.R.string.net_url_error)
                        is NetConnectException -> NetConfig.app.getString(com.drake.net.R.string.net_connect_error)
                        is NetSocketTimeoutException -> NetConfig.app.getString(com.drake.net.R.string.net_connect_timeout_error, e.message)
                        is DownloadFileException -> NetConfig.app.getString(com.drake.net.R.string.net_download_error)
                        is ConvertException -> NetConfig.app.getString(com.drake.net.R.string.net_parse_error)
                        is RequestParamsException -> NetConfig.app.getString(com.drake.net.R.string.net_request_error)
                        is ServerResponseException -> NetConfig.app.getString(com.drake.net.R.string.net_server_error)
                        is NullPointerException -> NetConfig.app.getString(com.drake.net.R.string.net_null_error)
                        is NoCacheException -> NetConfig.app.getString(com.drake.net.R.string.net_no_cache_error)
                        is ResponseException -> e.message
                        is HttpFailureException -> NetConfig.app.getString(com.drake.net.R.string.request_failure)
                        is NetException -> NetConfig.app.getString(com.drake.net.R.string.net_error)
                        is ServerException -> e.message
                        else -> NetConfig.app.getString(com.drake.net.R.string.net_other_error)
                    }
                    val isNoCache = e is NoCacheException
                    // Every error is shown to the user as a short toast and then passed to
                    // Net.debug.
                    ToastUtils.showShort(message)
                    Net.debug(e)
                }
            })
        }
    }

    /**
     * Maps the device locale to a language tag. For example, zh with country CN gives "zh-CN", zh
     * with country HK gives "zh-TW", fr-FR gives "fr", and a null locale gives "en".
     */
    private fun initLanguage() {
        // On API 24 and above, the first entry of the user's locale list is used.
        val locale: Locale? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault()[0]
        } else {
            Locale.getDefault()
        }
        deviceLang = if (null != locale) {
            val language = locale.language
            if ("zh".equals(language, ignoreCase = true)) {
                if ("CN".equals(locale.country, ignoreCase = true)) "zh-CN" else "zh-TW"
            } else {
                language
            }
        } else {
            "en"
        }
    }
}
