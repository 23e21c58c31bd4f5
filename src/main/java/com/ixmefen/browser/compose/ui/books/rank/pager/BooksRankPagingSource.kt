/*
 * Loads one page of a book ranking for the given rank type. `loadData` builds the request
 * parameters, and `doRequest` posts them with common client fields and unwraps the response
 * envelope. `loadData` then parses the "list" element into `BookInfo` objects. A missing list
 * gives an empty page, while server error codes surface as `ServerException`.
 */
package com.ixmefen.browser.compose.ui.books.rank.pager

import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.google.gson.JsonObject
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.paging.BasePageSource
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

/**
 * @desc: 排行榜分页数据源
 *
 */
class BooksRankPagingSource(
    private val type: String, // 排行榜类型
) : BasePageSource<BookInfo>() {
    override suspend fun loadData(page: Int, pageSize: Int): MutableList<BookInfo> {
        val parameters = Api.getBooksRank(type, page, pageSize)
        val data = parameters.doRequest()
        // A response without a "list" key is treated as an empty page rather than an error.
        val element = data.get("list") ?: return mutableListOf()
        // The element is turned back into JSON text so it can be parsed again with the
        // parameterized `BookInfo` type.
        val json = GSON.toJson(element)
        // A non-list result gives an empty page; a parse failure is rethrown as an error.
        return runCatching {
            GSON.fromJson<Any>(json, ParameterizedTypeImpl(BookInfo::class.java)) as? MutableList<BookInfo>
        }.getOrThrow() ?: mutableListOf()
    }

    /**
     * Posts the parameters (plus the common client fields) to the API and
     * unwraps the [BaseResponse], throwing [ServerException] on a non-success code.
     */
    private suspend fun HashMap<String, Any>.doRequest(
        cacheMode: CacheMode? = null,
        cacheKey: String? = null,
    ): JsonObject = withContext(Dispatchers.IO) {
        // A uid the caller already put in the map is kept; the stored uid is added only when it is
        // non-blank.
        if (!containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
            put("uid", UserDataHelper.instance.uid)
        }
        // This runs before the client fields and `expired_date` are added, so a derived cache key
        // depends only on the caller's parameters and not on the timestamp, which changes every
        // second. Without a cache mode the value is unused.
        val paramMd5 = if (cacheMode != null && cacheKey == null) GSON.toJson(this@doRequest) else cacheKey ?: ""
        put("app_version", "13.4")
        put("platform", "android")
        put("appid", "com.ixmefen.browser")
        put("channel", ChannelUtils.getChannel())
        put("open_udid", DeviceUtils.getAndroidID())
        // request expires 12 hours from now
        put("expired_date", (System.currentTimeMillis() / 1000 + 43200).toString())
        val body = Post<String>(API.BASE_URL) {
            if (cacheMode != null) {
                setCacheMode(cacheMode)
                setCacheKey(cacheKey ?: paramMd5)
            }
            // Every map entry, including the client fields added above, is sent as the string form
            // of its value.
            for ((key, value) in this@doRequest) {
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
        // Code 1 returns `data` and throws a `NullPointerException` if it is null. Code -10001
        // also posts true to `LoginFailureLiveData` before throwing, so observers can react to a
        // failed login.
        when (response.code) {
            1 -> response.data!!
            -10001 -> {
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(response.code, response.msg)
            }
            else -> throw ServerException(response.code, response.msg)
        }
    }
}
