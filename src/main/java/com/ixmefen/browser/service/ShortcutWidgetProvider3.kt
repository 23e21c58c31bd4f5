/*
 * Fills a home-screen widget with up to four shortcut entries for a logged-in user, or with a
 * single tap-to-open view when no user is logged in. onUpdate picks the source of the list. A
 * non-empty cached JSON string from SettingManager is parsed directly; otherwise a coroutine posts
 * a request and parses the reply's shortcut_list field. Either list goes to getRemoteViews, which
 * binds items by position to four fixed slots, and the views are pushed to all ids in appWidgetIds
 * in one call. Every tap target launches MainActivity with the action "shortcut_widget_action".
 */
package com.ixmefen.browser.service

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.RemoteViews
import com.drake.net.Post
import com.drake.net.utils.scope
import com.google.gson.JsonElement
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
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps no fields of its own; login state and the cached list are read again from the shared
 * helpers on each update.
 */
class ShortcutWidgetProvider3 : AppWidgetProvider() {
    @OptIn(ExperimentalStdlibApi::class)
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        // With either argument null there is nothing to update, so the call returns without
        // touching any widget.
        if(appWidgetManager==null||appWidgetIds==null){
            return
        }
        val shortcutListString = SettingManager.shortcutList
        if (UserDataHelper.getInstance().isLogin) {
            // An empty string means nothing is cached and selects the network path. A non-empty
            // string that parses to something other than a List becomes an empty list, which hides
            // all four slots.
            if (shortcutListString.isNotEmpty()) {
                val shortCutList: List<ShortCutItem> =
                    GSON.fromJson<Any?>(
                        shortcutListString,
                        ParameterizedTypeImpl(
                            ShortCutItem::class.java
                        )
                    ) as? List<ShortCutItem> ?: arrayListOf()

                appWidgetManager.updateAppWidget(
                    appWidgetIds,
                    getRemoteViews(context, shortCutList)
                )
            } else {
                // No cached shortcuts: load them from the server
                scope {
                    // Request building, the post and response parsing all run off the main thread.
                    withContext(Dispatchers.IO) {
                        // The returned map is extended with the common fields below before it is
                        // sent. The request may return up to 10 items, but only the first four are
                        // ever shown.
                        val shortCutList = Api.getShortCutList(
                            0, "",
                            1, 10
                        )
                        // uid is added only when the map lacks it and the stored uid is not blank,
                        // so a uid already put in by getShortCutList is kept.
                        if (!shortCutList.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                            shortCutList["uid"] = UserDataHelper.getInstance().uid
                        }
                        shortCutList["app_version"] = "13.7"
                        shortCutList["platform"] = "android"
                        shortCutList["appid"] = "com.ixmefen.browser"
                        shortCutList["channel"] = ChannelUtils.getChannel()
                        shortCutList["open_udid"] = DeviceUtils.getAndroidID()
                        // Seconds since the epoch plus 43200, sent as a string; at 1,700,000,000 s
                        // it sends "1700043200".
                        shortCutList["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()

                        val deferred: Deferred<String> = Post<String>(API.BASE_URL) {
                            json(shortCutList)
                        }
                        // Suspends until the body arrives; if the request fails, the exception
                        // propagates from here and no widget update is made.
                        val responseJson = deferred.await()
                        val response: BaseResponse<JsonObject> = withContext(Dispatchers.IO) {
                            GSON.fromJson<BaseResponse<JsonObject>>(
                                responseJson,
                                buildType(BaseResponse::class.java, typeOf<JsonObject>().javaType)
                            )
                        }

                        // Only code 1 updates the widget. Any other code throws ServerException,
                        // so the widget keeps whatever it showed before.
                        if (response.code == 1) {
                            val jsonElement: JsonElement? = response.data.get("shortcut_list")
                            // A missing shortcut_list field and one that fails to parse both fall
                            // back to an empty list.
                            val list: List<ShortCutItem> = if (jsonElement == null) {
                                arrayListOf()
                            } else {
                                // The element is serialized back to text and reparsed with the
                                // same type as the cached string, so both paths build items the
                                // same way; runCatching turns parse errors into the empty-list
                                // fallback.
                                runCatching {
                                    GSON.fromJson<Any?>(
                                        GSON.toJson(jsonElement),
                                        ParameterizedTypeImpl(ShortCutItem::class.java)
                                    ) as? List<ShortCutItem>
                                }.getOrNull() ?: arrayListOf()
                            }
                            appWidgetManager.updateAppWidget(
                                appWidgetIds,
                                getRemoteViews(context, list)
                            )
                        } else if (response.code == -10001) {
                            // Posted before the throw so that observers of LoginFailureLiveData
                            // still learn of the failure, even though the exception ends this
                            // block.
                            LoginFailureLiveData.get().postValue(true)
                            throw ServerException(response.code, response.msg)
                        } else {
                            throw ServerException(response.code, response.msg)
                        }
                    }
                }
            }
        } else {
            // Logged-out users get only the fallback layout, whatever is cached.
            appWidgetManager.updateAppWidget(
                appWidgetIds,
                getNoLoginRemoteViews(context)
            )
        }
    }

    /**
     * The intent carries no shortcut extra, so MainActivity receives only the action; a tap
     * anywhere on the frame opens it.
     */
    private fun getNoLoginRemoteViews(context: Context) = RemoteViews(
        /* packageName = */ context.packageName,
        /* layoutId = */ R.layout.no_login_shortcut_widget_layout
    ).apply {
        // 点击组件跳转到应用主页
        val main = Intent(context, MainActivity::class.java)
        main.action = "shortcut_widget_action"
        // Needed because the activity is started from the widget, outside any existing activity
        // task.
        main.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent. Newer Android
        // releases require an explicit mutability flag, supplied here by FLAG_IMMUTABLE.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, main,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        setOnClickPendingIntent(R.id.frameLayout, pendingIntent)
    }

    /**
     * List index i fills slot i+1 for indices 0 to 3. An empty list hides every slot. INVISIBLE
     * keeps a slot's space in the layout, unlike GONE.
     */
    fun getRemoteViews(context: Context, list: List<ShortCutItem>) = RemoteViews(
        context.packageName,
        R.layout.shortcut_widget_layout3
    ).apply {

        list.getOrNull(0)?.let {
            setTextViewText(R.id.tvName1,it.name)
            setTextViewText(R.id.tvDesc1,it.desc)
            setViewVisibility(R.id.llShortcut1, View.VISIBLE)

            // 点击组件跳转到应用主页
            val main = Intent(context, MainActivity::class.java)
            main.action = "shortcut_widget_action"
            main.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The item travels as a Parcelable extra, so ShortCutItem must implement Parcelable or
            // this cast throws ClassCastException.
            main.putExtra("shortcut",it as Parcelable)
            // Each slot uses its own request code (0, 1, 3, 4). Android matches PendingIntents
            // while ignoring extras, so with one shared code FLAG_UPDATE_CURRENT would give every
            // slot the same shortcut extra.
            val pendingIntent = PendingIntent.getActivity(
                context,0, main,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            setOnClickPendingIntent(R.id.llShortcut1, pendingIntent)
        }?:run {
            // Reached for an empty list; with a two-item list, slots 3 and 4 are hidden the same
            // way.
            setViewVisibility(R.id.llShortcut1, View.INVISIBLE)
        }

        list.getOrNull(1)?.let {
            setTextViewText(R.id.tvName2,it.name)
            setTextViewText(R.id.tvDesc2,it.desc)
            setViewVisibility(R.id.llShortcut2, View.VISIBLE)

            // 点击组件跳转到应用主页
            val main = Intent(context, MainActivity::class.java)
            main.action = "shortcut_widget_action"
            main.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            main.putExtra("shortcut",it as Parcelable)
            // Request code 1 keeps this PendingIntent apart from slot 1's.
            val pendingIntent = PendingIntent.getActivity(context,1,main, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            setOnClickPendingIntent(R.id.llShortcut2, pendingIntent)
        }?:run {
            setViewVisibility(R.id.llShortcut2, View.INVISIBLE)
        }

        list.getOrNull(2)?.let {
            setTextViewText(R.id.tvName3,it.name)
            setTextViewText(R.id.tvDesc3,it.desc)
            setViewVisibility(R.id.llShortcut3, View.VISIBLE)

            // 点击组件跳转到应用主页
            val main = Intent(context, MainActivity::class.java)
            main.action = "shortcut_widget_action"
            main.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            main.putExtra("shortcut",it as Parcelable)
            // Request code 3 keeps this slot's PendingIntent apart from the others.
            val pendingIntent = PendingIntent.getActivity(context,3,main, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            setOnClickPendingIntent(R.id.llShortcut3, pendingIntent)
        }?:run {
            setViewVisibility(R.id.llShortcut3, View.INVISIBLE)
        }

        list.getOrNull(3)?.let {
            setTextViewText(R.id.tvName4,it.name)
            setTextViewText(R.id.tvDesc4,it.desc)
            setViewVisibility(R.id.llShortcut4, View.VISIBLE)

            // 点击组件跳转到应用主页
            val main = Intent(context, MainActivity::class.java)
            main.action = "shortcut_widget_action"
            main.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            main.putExtra("shortcut",it as Parcelable)
            // Request code 4 keeps the fourth slot's PendingIntent apart from the others.
            val pendingIntent = PendingIntent.getActivity(context,4,main, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            setOnClickPendingIntent(R.id.llShortcut4, pendingIntent)
        }?:run {
            // Reached whenever the list has fewer than four items.
            setViewVisibility(R.id.llShortcut4, View.INVISIBLE)
        }
    }
}
