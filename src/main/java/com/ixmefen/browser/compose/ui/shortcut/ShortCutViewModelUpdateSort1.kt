/*
 * Flattens the grouped shortcut lists, moves the chosen item to the front, and posts every item's
 * id with a descending sort value as one JSON request, together with client and device fields. The
 * reply is parsed off the main thread. Code 1 returns its data, and any other code throws
 * ServerException; for -10001 it first posts a login failure.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.drake.net.Post
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.bean.ShortcutListItem
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Moves the item to the top and uploads the new sort order of all shortcuts
internal suspend fun CoroutineScope.updateSortRequest(itemList: List<ShortcutListItem>, item: ShortCutItem): Any? {
    val list = ArrayList<ShortCutItem>()
    itemList.forEach { list.addAll(it.items) }
    // remove drops only the first equal entry, and if item is absent the list simply gains it at
    // the front.
    list.remove(item)
    list.add(0, item)
    // Sort values run from the list size down to 1, so the pinned item ranks highest: with 3 items
    // it gets "3" and the last gets "1".
    val param = list.mapIndexed { index, shortCutItem ->
        hashMapOf(
            "id" to shortCutItem.id,
            "sort" to (list.size - index).toString()
        )
    }
    val httpParam = Api.sortShortcut(ArrayList(param))
    if (httpParam.containsKey("uid").not() && UserDataHelper.getInstance().uid.isNotBlank()) {
        httpParam["uid"] = UserDataHelper.getInstance().uid
    }
    httpParam["app_version"] = "13.7"
    httpParam["platform"] = "android"
    httpParam["appid"] = "com.ixmefen.browser"
    httpParam["channel"] = ChannelUtils.getChannel()
    httpParam["open_udid"] = DeviceUtils.getAndroidID()
    // Seconds since the epoch plus 43200, which is 12 hours ahead.
    httpParam["expired_date"] = (System.currentTimeMillis() / 1000 + 60 * 60 * 12).toString()
    val result = Post<String>(API.BASE_URL) {
        json(httpParam)
    }.await()
    val response = withContext(Dispatchers.IO) {
        Gson().fromJson<BaseResponse<Any>>(result, object : TypeToken<BaseResponse<Any>>() {}.type)
    }
    if (response.code == 1) {
        return response.data
    }
    if (response.code == -10001) {
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(response.code, response.msg)
    }
    throw ServerException(response.code, response.msg)
}
