/*
 * Builds upload parameters from the page HTML and the dialog's source id, adds client and device
 * fields, posts them as JSON to the base URL and parses the reply as BaseResponse. Code 1 returns
 * normally. Any other code throws ServerException, and -10001 first signals a login failure.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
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

/**
 * Kotlin协程实现 - 上传HTML
 */
internal class UploadHtmlCoroutine(
    private val dialog: WebChaptersLoadingDialog,
    private val html: String
) {
    
    suspend operator fun invoke(scope: CoroutineScope) {
        val params = Api.uploadWebHtml(html, dialog.sourceSid)
        // A uid is added only when the builder did not set one and the stored uid is not blank.
        if (!params.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
            params["uid"] = UserDataHelper.instance.uid
        }
        params["app_version"] = "13.7"
        params["platform"] = "android"
        params["appid"] = "com.ixmefen.browser"
        params["channel"] = ChannelUtils.getChannel()
        params["open_udid"] = DeviceUtils.getAndroidID()
        // Expiry is the current Unix time in seconds plus 43200 (twelve hours). For example, 1000
        // becomes "44200".
        params["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
        val json = scope.Post<String>(API.BASE_URL) {
            json(params)
        }.await()
        val response = withContext(Dispatchers.IO) {
            Gson().fromJson<BaseResponse<Any>>(json, object : TypeToken<BaseResponse<Any>>() {}.type)
        }
        if (response.code == 1) {
            return
        }
        // 登录失效时通知重新登录
        if (response.code == -10001) {
            // postValue lets this flag be set from a background coroutine; the throw still
            // follows, so the caller sees the error.
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(response.code, response.msg)
        }
        throw ServerException(response.code, response.msg)
    }

}
