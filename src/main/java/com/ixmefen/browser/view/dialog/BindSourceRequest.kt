/*
 * Sends a source-binding request with the "del" action for the dialog's shelf book. It adds
 * client, device and expiry fields to the parameter map, posts the map and parses the JSON reply.
 * Code 1 refreshes the list, and any other code throws ServerException. Code -10001 first posts
 * true to LoginFailureLiveData.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun CoroutineScope.bindSourceRequest(dialog: ChooseSourceDialog, item: Any) {
    // The cast throws ClassCastException unless item is a BookSource, and a null bookid is sent as
    // an empty string.
    val map = Api.bindSource(dialog.shelfBook.bookid ?: "", (item as BookSource).id, "del", item.bind_id)

    // A uid already in the map is kept, and a blank stored uid is left out rather than sent empty.
    if (!map.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
        map["uid"] = UserDataHelper.instance.uid
    }
    map["app_version"] = "13.7"
    map["platform"] = "android"
    map["appid"] = "com.ixmefen.browser"
    map["channel"] = ChannelUtils.channel
    map["open_udid"] = DeviceUtils.getAndroidID()
    // Request expires 12 hours from now (in seconds)
    map["expired_date"] = (System.currentTimeMillis() / 1000 + 60 * 60L * 12).toString()

    val json = Post<String>(API.BASE_URL) {
        // Each value is sent in its toString() form.
        map.forEach { (key, value) -> param(key, value.toString()) }
    }.await()
    val response = withContext(Dispatchers.IO) {
        // JSON parsing runs on the IO dispatcher.
        GSON.fromJson<BaseResponse<Any>>(json, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
    }
    if (response.code == 1) {
        val data = response.data
        dialog.binding.pageRefresh.autoRefresh()
    } else if (response.code == -10001) {
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(response.code, response.msg)
    } else {
        throw ServerException(response.code, response.msg)
    }
}
