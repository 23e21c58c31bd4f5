/*
 * Builds feedback parameters for the current url, adds user, app, channel, device and expiry
 * fields, posts them as JSON to API.BASE_URL, and parses the reply as a BaseResponse. Code 1 shows
 * a toast and hides the feedback view. Code -10001 signals a login failure, and every other code
 * throws ServerException to the caller.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.gone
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
internal suspend fun WebChaptersLoadingDialog.submitFeedback(scope: CoroutineScope) {
    val params = Api.feedbackLink(url, "获取目录")

    // A stored uid is added only when feedbackLink supplied none and the stored value is not
    // blank.
    if (!params.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
        params["uid"] = UserDataHelper.getInstance().uid
    }
    params["app_version"] = "13.7"
    params["platform"] = "android"
    params["appid"] = "com.ixmefen.browser"
    params["channel"] = ChannelUtils.getChannel()
    params["open_udid"] = DeviceUtils.getAndroidID()
    // This is Unix seconds plus 43200; for example, 1000000 gives 1043200.
    val currO: Long =
        (System.currentTimeMillis() / 1000) + (60 * 60 * 12).toLong()
    params["expired_date"] = currO.toString() //12小时
    // await suspends until the raw body string arrives, and request failures surface as exceptions
    // here.
    val body: String = scope.Post<String>(API.BASE_URL) {
        json(params)
    }.await()
    val post = withContext(Dispatchers.IO) {
        // buildType supplies the BaseResponse<Any> type at runtime, because generic arguments are
        // erased.
        GSON.fromJson<BaseResponse<Any>>(
            body,
            buildType(BaseResponse::class.java, typeOf<Any>().javaType)
        )
    }
    when (post.code) {
        1 -> {
            val data = post.data
            ToastUtils.showShort("反馈成功")
            binding.tvFeedback.gone()
        }

        -10001 -> {
            // The flag is posted before throwing so observers learn of the login failure even
            // though the caller receives an exception.
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(post.code, post.msg)
        }

        else -> {
            throw ServerException(post.code, post.msg)
        }
    }
}
