/*
 * Uploads the current page's HTML for a book. It returns without sending anything when itemResult
 * is null or when the current URL is in the activity's error map. The map from Api.uploadWebHtml
 * gets the same extra fields as the feedback request, is posted as JSON to API.BASE_URL, and the
 * reply is parsed into BaseResponse on the IO dispatcher. Code 1 ends normally, and every other
 * code throws ServerException, with -10001 also posting true to LoginFailureLiveData.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.uploadBookHtml(
    itemResult: SearchBook?,
    activity: WebViewActivity,
    item: SearchBook
) {
    itemResult ?: return
    if (activity.errorUrlMap.containsKey(activity.currCheckUrl)) {
        return
    }
    val bookContentHtml = activity.getWebHtml()
    // A null page HTML is sent as an empty string, and the id comes from item's sid, not from
    // itemResult.
    var map = Api.uploadWebHtml(bookContentHtml ?: "", item!!.sid)
    // The stored uid fills in only when the map lacks one and the stored value is not blank.
    if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
        map["uid"] = UserDataHelper.getInstance().uid
    }
    map.put("app_version", "13.7")
    map.put("platform", "android")
    map.put("appid", "com.ixmefen.browser")
    map.put("channel", ChannelUtils.getChannel())
    val deviceUId = DeviceUtils.getAndroidID()
    map.put("open_udid", deviceUId)
    // Expiry is a decimal string of Unix seconds plus 43200, which is twelve hours ahead.
    map.put("expired_date", (System.currentTimeMillis() / 1000 + (60 * 60 * 12)).toString())
    val request = Post<String>(API.BASE_URL) {
        json(map)
    }.await()
    // Parse the raw body as BaseResponse<Any> off the main thread
    val response = withContext(Dispatchers.IO) {
        GSON.fromJson<BaseResponse<Any>>(
            request,
            buildType(BaseResponse::class.java, typeOf<Any>().javaType)
        )
    }
    if (response.code == 1) {
        //成功
        val data = response.data
    } else if (response.code == -10001) {
        //未登录 或 登录失效
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(response.code, response.msg)
    } else {
        throw ServerException(response.code, response.msg)
    }
}
