/*
 * Loads one page of online book search results as a BasePageSource of BookInfo. loadData gets the
 * request map from Api.searchOnlineBooks and adds the user id and shared fields on the IO
 * dispatcher. It then posts the map to API.BASE_URL and parses the reply into a BaseResponse, so
 * each page load is one request.
 */
package com.ixmefen.browser.compose.ui.books.search.pagesource

import com.drake.net.Post
import com.drake.net.cache.CacheMode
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
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.typeOf
import kotlin.reflect.javaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 搜索在线书籍
 */
class SearchBookPagingSource(
    private val keyword: String,
    private val state: String,
    private val wordCount: String,
    private val sort : String
) : BasePageSource<BookInfo>() {

    override suspend fun loadData(page: Int, pageSize: Int): List<BookInfo> {
        val params = Api.searchOnlineBooks(keyword, state, wordCount, sort, page, pageSize)
        return withContext(Dispatchers.IO) {
            val cacheMode: CacheMode? = null
            val cacheKey: String? = null
            // uid is added only when the map lacks one and the logged-in uid is not blank.
            if (!params.containsKey("uid") && !UserDataHelper.instance.uid.isBlank()) {
                params["uid"] = UserDataHelper.instance.uid
            }
            // 缓存键取自公共参数加入之前的请求参数
            val paramMd5 = if (cacheMode != null && cacheKey == null) GSON.toJson(params) else cacheKey ?: ""
            // 公共请求参数
            params["app_version"] = "13.4"
            params["platform"] = "android"
            params["appid"] = "com.ixmefen.browser"
            params["channel"] = ChannelUtils.getChannel()
            params["open_udid"] = DeviceUtils.getAndroidID()
            // Expiry is the current time in seconds plus 43200, twelve hours ahead: 1700000000
            // becomes 1700043200.
            params["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
            val raw = Post<String>(API.BASE_URL) {
                if (cacheMode != null) {
                    setCacheMode(cacheMode)
                    setCacheKey(cacheKey ?: paramMd5)
                }
                // Every map value is sent in its string form, followed by four fixed fields.
                params.forEach { (key, value) -> param(key, value.toString()) }
                param("appid", 27)
                param("platform", "android")
                param("version", 184)
                param("medium", "DEFAULT")
            }.await()
            val vResponse: BaseResponse<List<BookInfo>> = withContext(Dispatchers.IO) {
                // The type is built from BaseResponse and List<BookInfo>, so Gson is told the
                // list's element type.
                GSON.fromJson(raw, buildType(BaseResponse::class.java, typeOf<List<BookInfo>>().javaType))
            }
            when (vResponse.code) {
                // Code 1 means success; data is asserted non-null, so a success reply without data
                // throws.
                1 -> vResponse.data!!
                -10001 -> {
                    // Observers are told of the login failure first, and the load still fails with
                    // the server's code and message.
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(vResponse.code, vResponse.msg)
                }
                else -> throw ServerException(vResponse.code, vResponse.msg)
            }
        }
    }
}
