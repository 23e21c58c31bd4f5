/*
 * Clears the dialog's ad keywords for host_2 with one POST that carries the shared fixed request
 * fields, then parses the reply on the IO dispatcher. Code 1 posts both refresh signals. Code
 * -10001 posts a login failure and throws. Any other code throws ServerException with the server's
 * code and message.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.livedata.AdFilterChangedLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.RefreshAdFilterLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AdFilterDialog.clearAdKeywordsRequest(scope: CoroutineScope) {
    val params = Api.clearAdKeywords(host_2)
    if (!params.containsKey("uid") && !(UserDataHelper.getInstance().uid.isBlank())) {
        params["uid"] = UserDataHelper.getInstance().uid
    }
    params["app_version"] = "13.7"
    params["platform"] = "android"
    params["appid"] = "com.ixmefen.browser"
    params["channel"] = ChannelUtils.getChannel()
    params["open_udid"] = DeviceUtils.getAndroidID()
    // Expiry is set twelve hours (43200 seconds) ahead, in Unix seconds.
    params["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()

    val raw = scope.Post<String>(API.BASE_URL) {
        json(params)
    }.await()

    val resp = withContext(Dispatchers.IO) { parseClearAdKeywordsResponse(raw) }
    // Unlike the AI flow, success here only posts the two LiveData values and calls no dialog
    // method.
    if (resp.code == 1) {
        // 清除成功后通知刷新
        val data = resp.data
        RefreshAdFilterLiveData.get().postValue(true)
        AdFilterChangedLiveData.get().postValue(true)
    } else if (resp.code == -10001) {
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(resp.code, resp.msg)
    } else {
        throw ServerException(resp.code, resp.msg)
    }
}
