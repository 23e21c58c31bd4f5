/*
 * Posts a bookmark check for the given page to API.BASE_URL as form fields and marks the reader as
 * bookmarked when the reply code is 1. The fields come from Api.checkBookMark plus the user id,
 * fixed client fields and a 12-hour expiry. The reply is parsed on the IO dispatcher, and any code
 * other than 1 throws ServerException; -10001 first posts true to LoginFailureLiveData.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ReadFragment.syncChapterMark(
    scope: CoroutineScope,
    webUrl: String,
) {
    val params = Api.checkBookMark(webUrl)
    // A uid already put in by Api.checkBookMark is kept, and a null or blank stored uid is left
    // out rather than sent empty.
    if (!params.containsKey("uid")) {
        var uid = UserDataHelper.getInstance().uid
        if (!uid.isNullOrBlank()) {
            params["uid"] = uid
        }
    }
    params["app_version"] = "13.7"
    params["platform"] = "android"
    params["appid"] = "com.ixmefen.browser"
    params["channel"] = ChannelUtils.channel
    val androidID = DeviceUtils.getAndroidID()
    params["open_udid"] = androidID
    val newTime: Long = System.currentTimeMillis() / 1000
    // Expiry is in Unix seconds, set to now plus 60*60*12 = 43200 seconds; for example, a time of
    // 1000 gives "44200".
    params["expired_date"] = (newTime + 60 * 60 * 12).toString()
    // 以表单参数提交
    val request: BodyRequest.() -> Unit = {
        params.forEach { (key, value) -> param(key, value.toString()) }
    }
    val raw = scope.Post<String>(API.BASE_URL, null, request).await()
    val bean: BaseResponse<Any> = withContext(Dispatchers.IO) { parseBaseResponse(raw) }
    when (bean.code) {
        1 -> {
            val record = bean.data
            readController.updateMarkStatus(true)
        }

        -10001 -> {
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(bean.code, bean.msg)
        }

        else -> throw ServerException(bean.code, bean.msg)
    }
}
