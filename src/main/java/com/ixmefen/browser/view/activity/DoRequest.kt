/*
 * Sends one API call and unwraps its result. It adds the user id and fixed app and device fields
 * to the caller's map in place, posts the map to the base URL on an IO coroutine, and parses the
 * text into a BaseResponse of T. Code 1 returns the data. Any other code throws ServerException,
 * and -10001 first posts true to the login failure live data.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.cache.CacheMode
import com.drake.net.internal.NetDeferred
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal suspend inline fun <reified T> CoroutineScope.doRequest(
    map: HashMap<String, Any>,
    cacheMode: CacheMode? = null,
    cacheKey: String? = null,
): T {
    if (!map.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
        map.put("uid", UserDataHelper.instance.uid)
    }
    // Taken before the fixed fields are added, so the key leaves out the changing expired_date;
    // with a blank uid, a map holding only id "5" yields the key {"id":"5"}.
    val paramMd5 = if (cacheMode != null && cacheKey == null) {
        GSON.toJson(map)
    } else {
        cacheKey ?: ""
    }
    map.put("app_version", "13.7")
    map.put("platform", "android")
    map.put("appid", "com.ixmefen.browser")
    map.put("channel", ChannelUtils.getChannel())
    map.put("open_udid", DeviceUtils.getAndroidID())
    // Unix seconds twelve hours ahead, so a current time of 1000 s gives 1000 + 43200 = 44200.
    map.put("expired_date", (System.currentTimeMillis() / 1000 + (12 * 60 * 60)).toString())
    // The new SupervisorJob becomes the request's parent instead of the caller's job, so a failure
    // does not cancel the calling scope and instead surfaces at await.
    val deferred = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        requestString(API.BASE_URL, null) {
            configureBody(this, cacheMode, cacheKey, paramMd5, map)
        }
    })
    val json = deferred.await()
    val response = withContext(Dispatchers.IO) { parseResponse<T>(json) }
    if (response.code == 1) {
        return response.data
    } else if (response.code == -10001) {
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(response.code, response.msg)
    } else {
        throw ServerException(response.code, response.msg)
    }
}
