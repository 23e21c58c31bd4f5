/*
 * Asks each of the three shortcut widget providers to redraw every instance the user has placed.
 * updateWidget looks up the placed widget ids for each provider class. For any provider that has
 * some, update sends it an explicit ACTION_APPWIDGET_UPDATE broadcast carrying those ids, which
 * AppWidgetProvider hands to its onUpdate.
 */
package com.ixmefen.browser.utils

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.ixmefen.browser.service.ShortcutWidgetProvider
import com.ixmefen.browser.service.ShortcutWidgetProvider2
import com.ixmefen.browser.service.ShortcutWidgetProvider3

object WidgetUpdateUtils {
    /**
     * 批量更新桌面控件
     */
    fun updateWidget(context: Context) {
        // 更新小插件
        val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
        val ids1: IntArray = appWidgetManager.getAppWidgetIds(ComponentName(context, ShortcutWidgetProvider::class.java))
        // Providers with no placed widgets get no broadcast.
        if (ids1.size != 0) {
            update(context, ids1, ShortcutWidgetProvider::class.java)
        }
        val ids2: IntArray = appWidgetManager.getAppWidgetIds(ComponentName(context, ShortcutWidgetProvider2::class.java))
        if (ids2.size != 0) {
            update(context, ids2, ShortcutWidgetProvider2::class.java)
        }
        val ids3: IntArray = appWidgetManager.getAppWidgetIds(ComponentName(context, ShortcutWidgetProvider3::class.java))
        if (ids3.size != 0) {
            update(context, ids3, ShortcutWidgetProvider3::class.java)
        }
    }


    private fun update(context: Context, ids: IntArray, clazz: Class<out AppWidgetProvider>) {
        // Naming the provider class makes the broadcast explicit, so it is delivered to that
        // receiver class in this app.
        val intent = Intent(context, clazz)
        // 要刷新的AppWidget ID，这里可以使用一个数组，可以接收多个控件ID，批量刷新
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        context.sendBroadcast(intent)


    }
}
