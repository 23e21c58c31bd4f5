/*
 * Fetches books related to the current detail book. It builds POST parameters on the IO
 * dispatcher, sends them through PostRequestConfig, unwraps the response envelope by its code, and
 * reads the related array as a BookInfo list. Server error codes surface as ServerException, while
 * a missing or unparsable array yields an empty list.
 */
package com.ixmefen.browser.compose.ui.books.detail

import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载相关书籍列表
 */
internal suspend fun loadRelatedBooks(model: BooksDetailViewModel): List<BookInfo> {
    val pathParams = Api.getRelatedBooks(model.bookInfo.id.toString())
    val responseBody: JsonObject = withContext(Dispatchers.IO) {
        val cacheMode: CacheMode? = null
        val cacheKey: String? = null
        // The stored uid is added only when the path parameters lack one and the uid is not blank.
        if (!pathParams.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
            pathParams["uid"] = UserDataHelper.instance.uid
        }
        // Without an explicit cache key, the serialized parameters serve as the key
        val paramMd5 = if (cacheMode != null && cacheKey == null) GSON.toJson(pathParams) else cacheKey ?: ""
        pathParams["app_version"] = "13.4"
        pathParams["platform"] = "android"
        pathParams["appid"] = "com.ixmefen.browser"
        pathParams["channel"] = ChannelUtils.getChannel()
        pathParams["open_udid"] = DeviceUtils.getAndroidID()
        // Expiry is the current Unix time in seconds plus 43200, which is 12 hours; at 1,000,000
        // seconds it is 1,043,200.
        pathParams["expired_date"] = "${System.currentTimeMillis() / 1000 + 12 * 60 * 60}"
        val deferred = Post<String>(
            API.BASE_URL,
            null,
            PostRequestConfig(
                cacheMode = cacheMode,
                cacheKey = cacheKey,
                paramMd5 = paramMd5,
                params = pathParams
            )
        )
        val body = deferred.await()
        val json = withContext(Dispatchers.IO) {
            GSON.fromJson<BaseResponse<JsonObject>>(body, buildType(BaseResponse::class.java, JsonObject::class.java))
        }
        // Code 1 returns the data object and throws if it is null; -10001 also flags a login
        // failure before throwing; any other code throws ServerException.
        when (json.code) {
            1 -> json.data!!
            -10001 -> {
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(json.code, json.msg)
            }
            else -> throw ServerException(json.code, json.msg)
        }
    }
    val keys = arrayOf("related")
    var element: JsonElement = responseBody
    for (key in keys) {
        // A response without a related field yields an empty list rather than an error.
        if (responseBody.get(key) == null) return ArrayList()
        element = responseBody.get(key)
    }
    val json = GSON.toJson(element)
    val gson = GSON
    // A parse failure or a result that is not a List becomes null, so the caller gets an empty
    // list.
    val list = runCatching {
        gson.fromJson<Any>(json, ParameterizedTypeImpl(BookInfo::class.java)) as? List<BookInfo>
    }.getOrNull()
    return list ?: ArrayList()
}
