/*
 * Removes one shelf entry on the server. It builds the delete request's parameter map, adds user
 * and device fields, posts it as JSON on the IO dispatcher and parses the reply as a BaseResponse.
 * A reply with code 1 returns its data. Any other code throws ServerException, and code -10001
 * first posts true to LoginFailureLiveData.
 */
package com.ixmefen.browser.compose.ui.books.detail

import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BooksDetailViewModel.removeFromShelf(action: BookDetailAction): Any? {
    // The action must be RemoveFromShelf or the cast throws ClassCastException; its single shelfId
    // is wrapped in a list for Api.deleteBook.
    val map = Api.deleteBook(listOf((action as BookDetailAction.RemoveFromShelf).shelfId))
    val cacheMode: CacheMode? = null
    val cacheKey: String? = null
    return withContext(Dispatchers.IO) {
        // A uid already in the map is kept, and a blank stored uid is never added.
        if (!map.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
            map["uid"] = UserDataHelper.instance.uid
        }
        // without an explicit key a cached request is keyed by its parameters
        val key = if (cacheMode != null && cacheKey == null) GSON.toJson(map) else cacheKey ?: ""
        // These fields are set after the key is computed, so the key reflects none of them.
        map["app_version"] = "13.4"
        map["platform"] = "android"
        map["appid"] = "com.ixmefen.browser"
        map["channel"] = ChannelUtils.channel
        map["open_udid"] = DeviceUtils.getAndroidID()
        // request expires twelve hours after it is built
        map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
        val result = Post<String>(API.BASE_URL) {
            if (cacheMode != null) {
                setCacheMode(cacheMode)
                setCacheKey(cacheKey ?: key)
            }
            json(map)
        }.await()
        val response = withContext(Dispatchers.IO) {
            GSON.fromJson(result, BaseResponse::class.java)
        }
        if (response.code == 1) {
            response.data
        } else {
            if (response.code == -10001) {
                LoginFailureLiveData.get().postValue(true)
            }
            throw ServerException(response.code, response.msg)
        }
    }
}
