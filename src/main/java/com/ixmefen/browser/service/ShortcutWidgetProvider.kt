/*
 * Fills a home screen widget with up to two shortcut rows, choosing its content by login state and
 * by a JSON shortcut list cached in settings. When the user is logged in and the cache is
 * non-empty, the list is parsed and passed straight to getRemoteViews. When the cache is empty,
 * the list is fetched by POST inside a coroutine, and the widget is updated from the response.
 * Logged-out users get a separate layout whose single tap target opens MainActivity. Every tap
 * goes to MainActivity with the same action string, and a shortcut row also carries its item as
 * the "shortcut" extra.
 */
package com.ixmefen.browser.service

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.drake.net.Post
import com.drake.net.utils.scope
import com.google.gson.JsonObject
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.view.activity.MainActivity
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 桌面快捷方式小部件
 */
class ShortcutWidgetProvider : AppWidgetProvider() {

    /**
     * Opt-in is needed for typeOf<JsonObject>().javaType, which is used below to build the
     * response type.
     */
    @OptIn(ExperimentalStdlibApi::class)
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        // Without a manager or ids there is nothing to update, so the call ends quietly.
        if (appWidgetManager == null || appWidgetIds == null) {
            return
        }

        val shortcutListStr = SettingManager.shortcutList

        // Only a logged-in user sees shortcuts; otherwise the login prompt layout is pushed to
        // every id.
        if (UserDataHelper.getInstance().isLogin) {
            if (shortcutListStr.isNotEmpty()) {
                // The cached string is parsed as a List of ShortCutItem; a result that is not a
                // List falls back to an empty list, which hides both rows.
                var shortcutList = GSON.fromJson<Any>(
                    shortcutListStr,
                    ParameterizedTypeImpl(ShortCutItem::class.java)
                ) as? List<ShortCutItem> ?: mutableListOf()

                // All widget ids in this call get the same views.
                appWidgetManager.updateAppWidget(appWidgetIds, getRemoteViews(context, shortcutList))
            } else {
                // 本地没有缓存时从服务器获取快捷方式列表
                scope {
                    withContext(Dispatchers.IO) {
                        val params = Api.getShortCutList(0, "", 1, 10)
                        // A uid is added only when the map has none and the stored uid is not
                        // blank, so an existing value is never overwritten.
                        if (!params.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                            params["uid"] = UserDataHelper.getInstance().uid
                        }

                        params["app_version"] = "13.7"
                        params["platform"] = "android"
                        params["appid"] = "com.ixmefen.browser"
                        params["channel"] = ChannelUtils.getChannel()
                        params["open_udid"] = DeviceUtils.getAndroidID()
                        // Unix time in seconds plus 43200, twelve hours ahead; at 1700000000 this
                        // sends "1700043200".
                        params["expired_date"] = (System.currentTimeMillis() / 1000 + 60 * 60 * 12).toString()
                        val serviceUrl = API.BASE_URL
                        // The params go as a JSON body to the base URL, and await suspends until
                        // the raw response string arrives.
                        val deferred = Post<String>(serviceUrl) {
                            json(params)
                        }.await()

                        val baseResponse =
                            withContext(Dispatchers.IO) {
                                // The runtime type BaseResponse<JsonObject> lets Gson fill data as
                                // a JSON object, so keys can be looked up below.
                                GSON.fromJson<BaseResponse<JsonObject>>(
                                    deferred,
                                    buildType(BaseResponse::class.java, typeOf<JsonObject>().javaType)
                                )
                            }
                        // Only code 1 updates the widget. Any other code throws out of the
                        // scope to the network error handler, and the widget is left as it was.
                        if (baseResponse.code == 1) {

                            val dataTmp = baseResponse.data
                            // JsonObject lookup returns null for a missing key, and the branch
                            // below turns that into an empty list.
                            val shortcutElement = dataTmp["shortcut_list"]

                            var list: List<ShortCutItem> = if (shortcutElement == null) {
                                mutableListOf()
                            } else {
                                // The element is written back to JSON and parsed as a ShortCutItem
                                // list; a parse failure or a non-list result gives an empty list
                                // instead of an exception.
                                runCatching {
                                    GSON.fromJson<Any>(
                                        GSON.toJson(shortcutElement),
                                        ParameterizedTypeImpl(ShortCutItem::class.java)
                                    ) as? List<ShortCutItem>
                                }.getOrNull() ?: mutableListOf()
                            }
                            val remoteViews = getRemoteViews(context, list)
                            appWidgetManager.updateAppWidget(appWidgetIds, remoteViews)
                        } else if (baseResponse.code == -10001) {
                            // 登录提示
                            LoginFailureLiveData.get().postValue(true)
                            // The login-failure flag is posted before throwing, so observers learn
                            // of it even though the throw ends this coroutine.
                            throw ServerException(
                                baseResponse.code,
                                baseResponse.msg
                            )
                        } else {
                            throw ServerException(
                                baseResponse.code,
                                baseResponse.msg
                            )
                        }
                    }
                }
            }
        } else {
            appWidgetManager.updateAppWidget(appWidgetIds, getNoLoginRemoteViews(context))
        }
    }

    private fun getNoLoginRemoteViews(context: Context): RemoteViews {
        // This layout shows no shortcut; a tap anywhere on frameLayout opens MainActivity with the
        // widget action and no extra.
        val remoteViews = RemoteViews(context.packageName, R.layout.no_login_shortcut_widget_layout)

        val intent = Intent(context, MainActivity::class.java)
        intent.action = "shortcut_widget_action"
        // The activity is started from a widget rather than from an activity context, which
        // requires a new task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        val pendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        remoteViews.setOnClickPendingIntent(R.id.frameLayout, pendingIntent)

        return remoteViews
    }

    companion object {
        /**
         * Kept in the companion so it can be called without a provider instance. Only the first
         * two items are shown; each missing item leaves its row invisible, so an empty list hides
         * both.
         */
        fun getRemoteViews(context: Context, list: List<ShortCutItem>): RemoteViews {
            val remoteViews = RemoteViews(context.packageName, R.layout.shortcut_widget_layout)
            // apply returns the non-null item, so the elvis branch runs only when index 0 is past
            // the end of the list.
            list.getOrNull(0)?.apply {
                remoteViews.setTextViewText(R.id.tvName1, name)
                remoteViews.setTextViewText(R.id.tvDesc1, desc)

                remoteViews.setViewVisibility(R.id.llShortcut1, View.VISIBLE)

                // 设置窗口点击事件
                val intent = Intent(context, MainActivity::class.java)
                intent.action = "shortcut_widget_action"
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The item itself travels as the extra, so MainActivity can tell which shortcut
                // was tapped.
                intent.putExtra("shortcut", this)

                // 创建待处理意图
                val pendingIntent =
                    PendingIntent.getActivity(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                remoteViews.setOnClickPendingIntent(R.id.llShortcut1, pendingIntent)
            } ?: remoteViews.setViewVisibility(R.id.llShortcut1, View.INVISIBLE)


            list.getOrNull(1)?.apply {
                remoteViews.setTextViewText(R.id.tvName2, name)
                remoteViews.setTextViewText(R.id.tvDesc2, desc)

                remoteViews.setViewVisibility(R.id.llShortcut2, View.VISIBLE)

                // 设置窗口点击事件
                val intent = Intent(context, MainActivity::class.java)
                intent.action = "shortcut_widget_action"
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("shortcut", this)

                // 创建待处理意图
                val pendingIntent =
                    PendingIntent.getActivity(
                        context,
                        1,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                // The PendingIntent above uses request code 1, not the first row's 0. Intents that
                // differ only in extras match each other, so with one shared code both rows would
                // get one PendingIntent. FLAG_UPDATE_CURRENT would then give both rows the second
                // item.
                remoteViews.setOnClickPendingIntent(R.id.llShortcut2, pendingIntent)
            } ?: remoteViews.setViewVisibility(R.id.llShortcut2, View.INVISIBLE)

            // Every call builds a fresh RemoteViews, which is why each row's visibility is set
            // explicitly on both the present and the missing path.
            return remoteViews
        }
    }
}
