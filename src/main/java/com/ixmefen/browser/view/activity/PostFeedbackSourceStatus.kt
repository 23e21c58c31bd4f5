/*
 * Reports to the server whether a book source's page loaded, sending -1 when the activity's error
 * map holds the URL being checked and 200 otherwise. The map built by Api.feedbackSourceStatus is
 * extended with the user id, client fields, the Android ID and an expiry time. It is then posted
 * as JSON to API.BASE_URL, and the reply is parsed into BaseResponse on the IO dispatcher. A code
 * of 1 returns normally, and any other code throws ServerException.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.logD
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
suspend fun CoroutineScope.postFeedbackSourceStatus(item: SearchBook, activity: WebViewActivity) {
    val errorStatus = activity.errorUrlMap.containsKey(activity.currCheckUrl)
    var map = Api.feedbackSourceStatus(
        item!!.sourceid,
        if (errorStatus) -1 else 200
    )
    // The uid is added only when the helper supplied none and the stored uid is not blank, so an
    // existing uid is never overwritten.
    if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
        map["uid"] = UserDataHelper.getInstance().uid
    }
    map.put("app_version", "13.7")
    map.put("platform", "android")
    map.put("appid", "com.ixmefen.browser")
    map.put("channel", ChannelUtils.getChannel())
    val deviceUId = DeviceUtils.getAndroidID()
    map.put("open_udid", deviceUId)
    // The expiry is Unix seconds twelve hours ahead: 60*60*12 = 43200, so a call at 1000000 s
    // sends "1043200".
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
        logD(response.data.toString())
        return
    } else if (response.code == -10001) {
        //未登录 或 登录失效
        LoginFailureLiveData.get().postValue(true)
        // For -10001, true is posted to LoginFailureLiveData before the exception is thrown, so
        // observers get the flag even though the caller still receives the failure.
        throw ServerException(response.code, response.msg)
    } else {
        throw ServerException(response.code, response.msg)
    }
}
