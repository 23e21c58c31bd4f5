/*
 * Fetches the book search history: it adds user, app and device fields to the request map, posts
 * it through OnActionPostBlock, and parses the BaseResponse envelope on the IO dispatcher. Code 1
 * yields the data object, and any other code throws ServerException. The history_list array inside
 * that object becomes the returned SearchHistory list.
 */
package com.ixmefen.browser.compose.ui.books.search

import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getSearchHistory(): List<SearchHistory> {
    val map = Api.getBooksSearchHistory()
    val data = withContext<JsonObject>(Dispatchers.IO) {
        val cacheMode: CacheMode? = null
        val cacheKey: String? = null
        // The stored uid is added only when the map has no uid and the stored value is not blank,
        // so a uid already in the map is kept.
        if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
            map["uid"] = UserDataHelper.getInstance().uid
        }
        // Because cacheMode is null, OnActionPostBlock skips its cache settings and paramMd5 is
        // never read.
        val paramMd5 = if (cacheMode != null && cacheKey == null) GSON.toJson(map) else cacheKey ?: ""
        map["app_version"] = "13.4"
        map["platform"] = "android"
        map["appid"] = "com.ixmefen.browser"
        map["channel"] = ChannelUtils.channel
        map["open_udid"] = DeviceUtils.getAndroidID()
        // request stays valid for 12 hours (value in seconds)
        map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
        val path: String = API.BASE_URL
        // The block gets a copy of the map, so later edits to map do not reach the request.
        val block: (BodyRequest) -> Unit = OnActionPostBlock(cacheMode, cacheKey, paramMd5, HashMap(map))
        val body = Post<String>(path, null, block).await()
        val response = withContext(Dispatchers.IO) {
            GSON.fromJson<BaseResponse<JsonObject>>(
                body,
                buildType(BaseResponse::class.java, typeOf<JsonObject>().javaType)
            )
        }
        if (response.code == 1) {
            // If a success response has null data, the !! check throws here instead of returning.
            return@withContext response.data!!
        }
        // -10001 means the login has expired
        if (response.code == -10001) {
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(response.code, response.msg)
        }
        throw ServerException(response.code, response.msg)
    }
    // A missing history_list gives an empty list.
    val element: JsonElement = data.get("history_list") ?: return ArrayList()
    val json = GSON.toJson(element)
    val type = ParameterizedTypeImpl(SearchHistory::class.java)
    // If the JSON does not parse as a list, runCatching catches the error and the function falls
    // back to an empty list.
    val list = runCatching { GSON.fromJson<Any?>(json, type) as? List<SearchHistory> }.getOrNull()
    return list ?: ArrayList()
}
