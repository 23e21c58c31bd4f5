/*
 * Runs a home-screen widget that shows up to three shortcut entries, each of which opens
 * MainActivity with the chosen item attached. onUpdate picks one of three paths. A logged-out user
 * gets a login-prompt layout. A logged-in user with a stored JSON list gets that list parsed and
 * shown. A logged-in user with an empty stored string triggers a server fetch in a coroutine, and
 * the widget is rendered from the response. Both list paths end in getRemoteViews, and each result
 * goes to every widget id passed in.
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
import com.drake.net.request.BodyRequest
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

class ShortcutWidgetProvider2 : AppWidgetProvider() {
    /**
     * The opt-in is needed for typeOf<JsonObject>().javaType below. The method returns early when
     * the framework passes a null manager or id array, because there is nothing to update.
     */
    @OptIn(ExperimentalStdlibApi::class)
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        if (appWidgetManager == null || appWidgetIds == null) return

        //获取存储的快捷方式列表
        val shortcutList = SettingManager.shortcutList

        // Login is checked first, so a stored list is never shown to a logged-out user.
        if (UserDataHelper.getInstance().isLogin) {
            if (shortcutList.length > 0) {
                val type = ParameterizedTypeImpl(ShortCutItem::class.java)
                // The safe cast yields null when the parsed value is not a List. That null then
                // becomes an empty list, which hides all three slots.
                val itemList = GSON.fromJson<Any>(shortcutList, type) as? List<ShortCutItem>
                val remoteViews = getRemoteViews(context, itemList ?: emptyList())
                appWidgetManager.updateAppWidget(appWidgetIds, remoteViews)
            } else {
                // The request, parsing and widget update below run after onUpdate returns; a
                // failure goes to the network error handler.
                scope {
                    withContext(Dispatchers.IO) {
                        // The request covers page 1 with up to 10 items. getRemoteViews only ever
                        // shows the first three.
                        val param = Api.getShortCutList(0, "", 1, 10)
                        // A uid already in the map is kept. A blank uid is never added.
                        if (!param.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                            param["uid"] = UserDataHelper.getInstance().uid
                        }
                        param["app_version"] = "13.7"
                        param["platform"] = "android"
                        param["appid"] = "com.ixmefen.browser"
                        param["channel"] = ChannelUtils.getChannel()
                        param["open_udid"] = DeviceUtils.getAndroidID()
                        // Unix seconds plus 43200, which is 12 hours ahead. For example, a time of
                        // 1000000 s becomes "1043200".
                        param["expired_date"] =
                            (System.currentTimeMillis() / 1000 + 43200).toString()
                        val request: BodyRequest.() -> Unit = {
                            json(param)
                        }
                        // Suspends until the POST with the JSON body finishes, and returns the
                        // body as a String.
                        val result = Post<String>(API.BASE_URL, block = request).await()
                        val baseResponse =
                            withContext(Dispatchers.IO) {
                                // The body is read as BaseResponse<JsonObject>, so data can be
                                // searched by field name below.
                                GSON.fromJson<BaseResponse<JsonObject>>(
                                    result,
                                    buildType(
                                        BaseResponse::class.java,
                                        typeOf<JsonObject>().javaType
                                    )
                                )
                            }
                        // Only code 1 renders the widget. Every other code throws, so the widget
                        // is left as it was.
                        if (baseResponse.code == 1) {
                            val jsonObject = baseResponse.data
                            //如果shortcut_list为null则使用空列表
                            //如果类型转换失败则使用空列表
                            val shortcutList2 = jsonObject.get("shortcut_list")
                            val itemList: List<ShortCutItem> = if (shortcutList2 == null) {
                                arrayListOf<ShortCutItem>()
                            } else {
                                // The JsonElement is written back to a string so the same parse
                                // used for the stored list can be reused.
                                val json = GSON.toJson(shortcutList2)
                                val result =
                                    runCatching {
                                        GSON.fromJson<Any>(
                                            json,
                                            ParameterizedTypeImpl(ShortCutItem::class.java)
                                        ) as? List<ShortCutItem>
                                    }.getOrNull()
                                result ?: arrayListOf<ShortCutItem>()
                            }

                            val remoteViews = getRemoteViews(context, itemList)
                            appWidgetManager.updateAppWidget(appWidgetIds, remoteViews)
                        } else if (baseResponse.code == -10001) {
                            // Login-failure observers are told before the exception ends the
                            // block.
                            LoginFailureLiveData.get().postValue(true)
                            throw ServerException(baseResponse.code, baseResponse.msg)
                        } else {
                            throw ServerException(baseResponse.code, baseResponse.msg)
                        }
                    }

                }
            }

        } else {
            // This path needs no list data, so it updates synchronously.
            appWidgetManager.updateAppWidget(appWidgetIds, getNoLoginRemoteViews(context))
        }
    }

    /**
     * Builds the logged-out layout. Tapping anywhere in frameLayout opens MainActivity with the
     * widget action and no shortcut extra.
     */
    private fun getNoLoginRemoteViews(context: Context): RemoteViews {
        val remoteViews =
            RemoteViews(context.packageName, R.layout.no_login_shortcut_widget_layout)
        val eIntent = Intent(context, MainActivity::class.java).apply {
            action = "shortcut_widget_action"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // 创建PendingIntent
        val pendingIntent = PendingIntent.getActivity(
            context,
            0, // 使用不同的requestCode来区分不同的PendingIntent
            eIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The click is set on the root frame, so the whole widget is one tap target.
        remoteViews.setOnClickPendingIntent(R.id.frameLayout, pendingIntent)
        return remoteViews
    }

    /**
     * Fills three fixed slots from list indices 0, 1 and 2. Any later items are ignored. For
     * example, a two-item list shows slots 1 and 2 and hides slot 3, and an empty list hides all
     * three.
     */
    private fun getRemoteViews(
        context: Context,
        list: List<ShortCutItem>
    ): RemoteViews {

        val remoteViews: RemoteViews =
            RemoteViews(context.packageName, R.layout.shortcut_widget_layout2)

        // 设置第一个快捷方式的数据
        list.getOrNull(0)?.let { shortcut ->
            remoteViews.setTextViewText(R.id.tvName1, shortcut.name)
            remoteViews.setTextViewText(R.id.tvDesc1, shortcut.desc)
            // Visibility is set in both branches, so the result never depends on the layout's
            // default.
            remoteViews.setViewVisibility(R.id.llShortcut1, View.VISIBLE)

            val eIntent = Intent(context, MainActivity::class.java).apply {
                action = "shortcut_widget_action"
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The whole item goes in as the "shortcut" extra for MainActivity to read.
                putExtra("shortcut", shortcut)
            }

            // 创建PendingIntent
            val pendingIntent = PendingIntent.getActivity(
                context,
                0, // 使用不同的requestCode来区分不同的PendingIntent
                eIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // PendingIntent matching ignores extras, so the slots need distinct request codes to
            // stay separate intents. FLAG_UPDATE_CURRENT swaps in the new extra on each refresh.
            remoteViews.setOnClickPendingIntent(R.id.llShortcut1, pendingIntent)
        } ?: remoteViews.setViewVisibility(R.id.llShortcut1, View.INVISIBLE)

        // 设置第二个快捷方式的数据
        list.getOrNull(1)?.let { shortcut ->
            remoteViews.setTextViewText(R.id.tvName2, shortcut.name)
            remoteViews.setTextViewText(R.id.tvDesc2, shortcut.desc)
            remoteViews.setViewVisibility(R.id.llShortcut2, View.VISIBLE)
            val eIntent = Intent(context, MainActivity::class.java).apply {
                action = "shortcut_widget_action"
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("shortcut", shortcut)
            }

            // 创建PendingIntent
            val pendingIntent = PendingIntent.getActivity(
                context,
                1, // 使用不同的requestCode来区分不同的PendingIntent
                eIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            remoteViews.setOnClickPendingIntent(R.id.llShortcut2, pendingIntent)
        } ?: remoteViews.setViewVisibility(R.id.llShortcut2, View.INVISIBLE)


        // 设置第三个快捷方式的数据
        list.getOrNull(2)?.let { shortcut ->
            remoteViews.setTextViewText(R.id.tvName3, shortcut.name)
            remoteViews.setTextViewText(R.id.tvDesc3, shortcut.desc)
            remoteViews.setViewVisibility(R.id.llShortcut3, View.VISIBLE)
            val eIntent = Intent(context, MainActivity::class.java).apply {
                action = "shortcut_widget_action"
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("shortcut", shortcut)
            }

            // 创建PendingIntent
            val pendingIntent = PendingIntent.getActivity(
                context,
                3, // 使用不同的requestCode来区分不同的PendingIntent
                eIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // Slot three uses request code 3, which differs from slots one (0) and two (1).
            remoteViews.setOnClickPendingIntent(R.id.llShortcut3, pendingIntent)
        } ?: remoteViews.setViewVisibility(R.id.llShortcut3, View.INVISIBLE)

        // The caller pushes this RemoteViews to every widget id with updateAppWidget.
        return remoteViews
    }
}
