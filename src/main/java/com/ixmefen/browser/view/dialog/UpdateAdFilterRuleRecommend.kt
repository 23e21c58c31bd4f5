/*
 * Sends the dialog host's ad filter "recommend" switch to the server as 1 or 0, after adding the
 * same common client fields to the parameters built by Api. A reply code of 1 notifies ad filter
 * observers. A code of -10001 posts a login failure and then throws, and every other code throws a
 * ServerException carrying the server's code and message.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.livedata.AdFilterChangedLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal suspend fun AdFilterDialog.updateAdFilterRuleRecommend(checked: Boolean) {
    val params = Api.updateFilterRuleStatus(host, "recommend", if (checked) 1 else 0)
    // The stored uid is added only when the builder gave none and the stored value is not blank.
    if (!params.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
        params["uid"] = UserDataHelper.instance.uid
    }
    params["app_version"] = "13.7"
    params["platform"] = "android"
    params["appid"] = "com.ixmefen.browser"
    params["channel"] = ChannelUtils.channel
    params["open_udid"] = DeviceUtils.getAndroidID()
    // Request expires 12 hours from now, in seconds
    params["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
    val request = coroutineScope {
        Post<String>(API.BASE_URL) {
            // Each value goes out as text, with null sent as an empty string.
            params.forEach { (key, value) ->
                param(key, value?.toString() ?: "")
            }
        }.await()
    }
    // The reply is parsed off the caller's thread on the IO dispatcher.
    val response = withContext(Dispatchers.IO) { request.parseBaseResponse() }
    if (response.code == 1) {
        AdFilterChangedLiveData.get().value = true
    }else if (response.code == -10001) {
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(response.code, response.msg)
    }else {
        throw ServerException(response.code, response.msg)
    }
}
