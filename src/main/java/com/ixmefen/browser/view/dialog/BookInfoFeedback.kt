/*
 * Sends a feedback report for the page shown in a WebBookLoadingDialog and, on success, hides that
 * dialog's feedback link. The request map from Api.feedbackLink gets app, device and channel
 * fields, is posted as JSON to API.BASE_URL, and the reply is parsed as a BaseResponse on the IO
 * dispatcher. Any code other than 1 throws ServerException to the caller.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.google.gson.Gson
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.requestBookInfoFeedback(dialog: WebBookLoadingDialog) {
    val map = Api.feedbackLink(dialog.url, "获取书籍信息")
    // The uid is added only when the map has none and the stored uid is not blank, so an existing
    // value is kept and a blank uid is never sent.
    if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
        map["uid"] = UserDataHelper.getInstance().uid
    }
    map["app_version"] = "13.7"
    map["platform"] = "android"
    map["appid"] = "com.ixmefen.browser"
    map["channel"] = ChannelUtils.getChannel()
    map["open_udid"] = DeviceUtils.getAndroidID()
    // Unix seconds twelve hours ahead: a current time of 1,000,000 s gives 1,043,200 (3600 × 12 =
    // 43,200).
    map["expired_date"] =
        (System.currentTimeMillis() / 1000 + (3600 * 12)).toString() + ""
    // await suspends until the body arrives as a String; network errors propagate from here to the
    // caller.
    val str = Post<String>(API.BASE_URL) {
        json(map)
    }.await()
    val response = withContext(Dispatchers.IO) {
        Gson().fromJson(str, BaseResponse::class.java)
    }
    if (response.code != 1) {
        // -10001 means the login is no longer valid
        if (response.code == -10001) {
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(response.code, response.msg)
        }
        throw ServerException(response.code, response.msg)
    }
    ToastUtils.showShort("反馈成功")
    // The feedback link is hidden on the main thread, after the toast.
    withContext(Dispatchers.Main) { dialog.binding.tvFeedback.gone() }
}
