/*
 * Fetches one book's detail from the server and returns it as a BookInfo. The parameter map from
 * Api.getBooksDetail gains the user id and app, device and expiry fields on the IO dispatcher, is
 * posted as form params, and the reply is parsed into a BaseResponse wrapping a JsonObject. Code 1
 * yields that object, any other code throws ServerException, and its "info" member is then
 * re-parsed into BookInfo.
 */
package com.ixmefen.browser.compose.ui.books.detail

import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.BookInfo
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

suspend fun CoroutineScope.bookDetailDeferred(model: BooksDetailViewModel): BookInfo {
    val booksDetail = Api.getBooksDetail(model.bookInfo.id.toString())
    val data = withContext(Dispatchers.IO) {
        val cacheMode: CacheMode? = null
        val cacheKey: String? = null
        // The uid is added only when the map has no "uid" key and a logged-in uid is non-blank.
        if (!booksDetail.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
            booksDetail["uid"] = UserDataHelper.instance.uid
        }
        // Without an explicit cache key, the serialized parameters serve as the key
        val paramMd5 = if (cacheMode != null && cacheKey == null) GSON.toJson(booksDetail) else cacheKey ?: ""
        booksDetail["app_version"] = "13.4"
        booksDetail["platform"] = "android"
        booksDetail["appid"] = "com.ixmefen.browser"
        booksDetail["channel"] = ChannelUtils.getChannel()
        booksDetail["open_udid"] = DeviceUtils.getAndroidID()
        // Unix seconds twelve hours (43200 s) ahead, so 1700000000 becomes "1700043200".
        booksDetail["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
        val body = Post<String>(API.BASE_URL) {
            if (cacheMode != null) {
                setCacheMode(cacheMode)
                setCacheKey(cacheKey ?: paramMd5)
            }
            for ((key, value) in booksDetail) {
                param(key, value.toString())
            }
            param("appid", 27)
            param("platform", "android")
            param("version", 184)
            param("medium", "DEFAULT")
        }.await()
        val response = withContext(Dispatchers.IO) {
            GSON.fromJson<BaseResponse<JsonObject>>(
                body,
                buildType(BaseResponse::class.java, typeOf<JsonObject>().javaType)
            )
        }
        // Code 1 with null data fails the !! assertion with a NullPointerException.
        if (response.code == 1) {
            response.data!!
        } else {
            // Code -10001 also notifies LoginFailureLiveData observers before the throw; postValue
            // permits this from the IO thread.
            if (response.code == -10001) {
                LoginFailureLiveData.get().postValue(true)
            }
            throw ServerException(response.code, response.msg)
        }
    }
    val element = data.get("info")
    val json = GSON.toJson(element)
    // A missing "info" member or a parse failure becomes null through runCatching, so the caller
    // gets a NullPointerException from !!.
    return kotlin.runCatching {
        GSON.fromJson<BookInfo?>(json, object : TypeToken<BookInfo>() {}.type)
    }.getOrNull()!!
}
