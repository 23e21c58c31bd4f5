/*
 * Requests the chapter list for the dialog's page by building parameters from its URL and current
 * HTML, adding user, app and device fields and an expiry time, and posting them as JSON. The reply
 * is parsed on the IO dispatcher. Code 1 returns the data, any other code throws ServerException,
 * and -10001 also posts a login failure first.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.requestChapters(
    dialog: WebBookLoadingDialog,
): Any? {
    val params = Api.getNovelChaptersAi(dialog.url, dialog.currHtml)
    val uid = "uid"
    // The stored uid is added only when the parameters lack one and the uid is non-blank.
    if (!params.containsKey(uid) && UserDataHelper.getInstance().uid.isNotBlank()) {
        params[uid] = UserDataHelper.getInstance().uid
    }
    params["app_version"] = "13.7"
    params["platform"] = "android"
    params["appid"] = "com.ixmefen.browser"
    params["channel"] = com.ixmefen.browser.utils.ChannelUtils.channel
    params["open_udid"] = DeviceUtils.getAndroidID()
    // Epoch seconds plus 43200, which expires twelve hours from now.
    params["expired_date"] = (System.currentTimeMillis() / 1000 + 3600 * 12).toString()

    // Post runs on Dispatchers.IO with a SupervisorJob and returns a NetDeferred
    val request = Post<String>(API.BASE_URL, null) {
        json(params)
    }.await()
    val response = withContext(Dispatchers.IO) {
        request.parseBaseResponse()
    }
    return when (response.code) {
        1 -> response.data
        -10001 -> {
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(response.code, response.msg)
        }

        else -> throw ServerException(response.code, response.msg)
    }
}
