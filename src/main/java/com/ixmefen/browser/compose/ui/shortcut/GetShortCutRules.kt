/*
 * Fetches the shortcut link filter rules from the server as a list of strings. Request parameters
 * start from Api.getShortCutLinkFilterRules() and gain client and device fields, then they are
 * posted as JSON and the reply is parsed with Gson on the IO dispatcher. A code of 1 returns the
 * data, and any other code throws ServerException.
 */
package com.ixmefen.browser.compose.ui.shortcut

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.getShortCutRules(): List<String> {
    val params = Api.getShortCutLinkFilterRules().apply {
        // Adds uid only when the map lacks one and the stored uid is not blank, so an existing
        // value is kept.
        if (!containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
            put("uid", UserDataHelper.instance.uid)
        }
        put("app_version", "13.7")
        put("platform", "android")
        put("appid", "com.ixmefen.browser")
        put("channel", ChannelUtils.getChannel())
        put("open_udid", DeviceUtils.getAndroidID())
        // Expiry time in seconds, 12 hours from now
        val current = (System.currentTimeMillis() / 1000) + 43200L
        put("expired_date", current.toString())
    }

    val body = Post<String>(API.BASE_URL) {
        json(params)
    }.await()

    val res = withContext(Dispatchers.IO) {
        GSON.fromJson<BaseResponse<List<String>>>(
            body,
            buildType(BaseResponse::class.java, typeOf<List<String>>().javaType)
        )
    }
    return if (res.code == 1) {
        // A success reply with null data throws here.
        res.data!!
    } else {
        // Code -10001 also posts true to LoginFailureLiveData before throwing the same exception
        // as other failures.
        if (res.code == -10001) {
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(res.code, res.msg)
        }
        throw ServerException(res.code, res.msg)
    }
}
