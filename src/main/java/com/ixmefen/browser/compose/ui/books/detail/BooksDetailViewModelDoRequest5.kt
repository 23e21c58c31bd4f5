/*
 * Sends the book detail POST to the shared base URL and returns the reply's data or throws.
 * execute fills the caller's map, runs BooksDetailViewModelNetCall5 with
 * BooksDetailViewModelParamsBlock5 on the IO dispatcher, then parses the text with
 * BooksDetailViewModelParseJson5 and checks its code.
 */
package com.ixmefen.browser.compose.ui.books.detail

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

class BooksDetailViewModelDoRequest5(
    private val params: HashMap<String, Any?>,
    private val cacheMode: CacheMode?,
    private val cacheKey: String?,
) {
    suspend fun execute(scope: CoroutineScope) : Any? {
        val paramsValue = this.params
        val cacheModeValue = this.cacheMode
        val cacheKeyValue = this.cacheKey
        // The passed map is changed in place; an existing uid, even a null one, is kept, and a
        // blank stored uid adds nothing.
        if (!paramsValue.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
            paramsValue["uid"] = UserDataHelper.getInstance().uid
        }

        // Built before the fixed fields below so expired_date never enters the cache key; the
        // block only reads it when a cache mode is set and no key was given.
        val requestParamsJson = if (cacheModeValue != null && cacheKeyValue == null) {
            GSON.toJson(paramsValue)
        } else {
            cacheKeyValue ?: ""
        }

        paramsValue["app_version"] = "13.4"
        paramsValue["platform"] = "android"
        paramsValue["appid"] = "com.ixmefen.browser"
        paramsValue["channel"] = ChannelUtils.getChannel()
        // 获取设备ID
        paramsValue["open_udid"] = DeviceUtils.getAndroidID()
        // 过期时间，默认12小时
        paramsValue["expired_date"] = "${(System.currentTimeMillis() / 1000) + (12*3600)}"

        val url = API.BASE_URL

        // The separate SupervisorJob keeps this async outside the scope's job, so its failure
        // reaches await rather than cancelling the scope.
        val netCallResult = NetDeferred(scope.async(Dispatchers.IO + SupervisorJob()) {
            BooksDetailViewModelNetCall5(url, null, BooksDetailViewModelParamsBlock5(
                cacheModeValue,
                cacheKeyValue,
                requestParamsJson,
                paramsValue
            )).execute(this)
        }).await()

        val result = withContext(Dispatchers.IO) {
            BooksDetailViewModelParseJson5(netCallResult).execute()
        }
        // Only code 1 returns data; every other code throws ServerException with the server's code
        // and message, and -10001 first posts true to LoginFailureLiveData.
        if (result.code == 1) {
            return result.data
        } else if (result.code == -10001) {
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(result.code, result.msg)
        } else {
            throw ServerException(result.code, result.msg)
        }
    }
}
