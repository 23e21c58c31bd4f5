/*
 * Reports how long a page was viewed. It starts from the map returned by Api.uploadSourceStayTime,
 * adds user, app and device fields, posts the map as JSON, and parses the reply on the IO
 * dispatcher. A reply code other than 1 throws ServerException. A code of -10001 posts true to
 * LoginFailureLiveData before the throw.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.uploadStayTime(fragment: ReadFragment, currUrl: String, duration: Long) {
    // A zero or negative duration sends nothing and leaves startReadTime unchanged.
    if (duration > 0) {
        val map = Api.uploadSourceStayTime(currUrl, duration)
        // A uid already in the map is kept, and the stored uid is added only when it is not blank.
        if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
            map["uid"] = UserDataHelper.getInstance().uid
        }
        map["app_version"] = "13.7"
        map["platform"] = "android"
        map["appid"] = "com.ixmefen.browser"
        map["channel"] = ChannelUtils.getChannel()
        map["open_udid"] = DeviceUtils.getAndroidID()
        // the request is valid for 12 hours
        map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
        val request: BodyRequest.() -> Unit = {
            json(map)
        }
        // Suspends until the POST to API.BASE_URL returns the raw body as a String.
        val body = Post<String>(API.BASE_URL, block = request).await()
        val response = withContext(Dispatchers.IO) { parseUploadResponse(body) }
        if (response.code != 1) {
            if (response.code == -10001) {
                LoginFailureLiveData.get().postValue(true)
            }
            throw ServerException(response.code, response.msg)
        }
        // Reached only after a code of 1, so a failed upload keeps the old start time.
        fragment.startReadTime = System.currentTimeMillis() / 1000
    }
}
