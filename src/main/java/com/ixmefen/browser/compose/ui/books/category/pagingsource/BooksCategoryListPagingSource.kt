/*
 * Loads one page of books for a category listing. The paging base class calls loadData with a page
 * number and size. It builds a parameter map, adds user, device and app fields, and posts it as a
 * form body to the base URL through the Net library on an IO coroutine. The reply is parsed with
 * Gson into a wrapped list. The list is returned only when the server code is 1; any other code
 * throws ServerException.
 */
package com.ixmefen.browser.compose.ui.books.category.pagingsource

import com.drake.net.NetConfig
import com.drake.net.cache.CacheMode
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.setKType
import com.drake.net.request.converter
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
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

//书城频道分类书籍列表
class BooksCategoryListPagingSource(
    private val id: Int,
    private val state: String,
    private val wordCount: String,
    private val sort: String
) : BasePageSource<BookInfo>() {

    /**
     * The query fields come from Api.getBooksCategoryList, and every later step adds fields to
     * that same mutable map before it is sent.
     */
    override suspend fun loadData(page: Int, pageSize: Int): List<BookInfo> {
        val map = Api.getBooksCategoryList(id, state, wordCount, sort, page, pageSize)
        return withContext(Dispatchers.IO) {
            val cacheMode: CacheMode? = null
            val cacheKey: String? = null
            // The stored uid is added only when the map has no uid yet and the stored value is not
            // blank, so a uid already in the map is never overwritten.
            if (!map.containsKey("uid") && !UserDataHelper.getInstance().uid.isBlank()) {
                map["uid"] = UserDataHelper.getInstance().uid
            }
            // Cache key falls back to the JSON of the parameters (before the common fields are added)
            val paramMd5 = if (cacheMode != null && cacheKey == null) GSON.toJson(map) else cacheKey ?: ""
            map["app_version"] = "13.4"
            map["platform"] = "android"
            map["appid"] = "com.ixmefen.browser"
            map["channel"] = ChannelUtils.getChannel()
            map["open_udid"] = DeviceUtils.getAndroidID()
            // Expiry is the current time in seconds plus 43200 seconds (12 hours); for example
            // 1,700,000,000 becomes "1700043200".
            map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
            val path = API.BASE_URL
            val responseText = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
                coroutineContext.ensureActive()
                val request = BodyRequest()
                request.setPath(path)
                request.method = Method.POST
                request.setGroup(coroutineContext[CoroutineExceptionHandler])
                request.tag(null)
                request.apply {
                    if (cacheMode != null) {
                        setCacheMode(cacheMode)
                        setCacheKey(cacheKey ?: paramMd5)
                    }
                    // Each map value is turned into a string. Then appid, platform, version and
                    // medium are added as fixed params, so appid and platform are sent again with
                    // values that differ from the map's.
                    for ((key, value) in map) {
                        param(key, value.toString())
                    }
                    param("appid", 27)
                    param("platform", "android")
                    param("version", 184)
                    param("medium", "DEFAULT")
                }
                // The global request interceptor, if one is set, can still change the request
                // before it is built.
                NetConfig.requestInterceptor?.interceptor(request)
                request.okHttpRequest.setKType(typeOf<String>())
                // The call runs synchronously, blocking this IO worker until the response arrives.
                val response = request.okHttpClient.newCall(request.buildRequest()).execute()
                try {
                    response.request.converter().onConvert<String>(typeOf<String>().javaType, response) as String
                } catch (e: CancellationException) {
                    throw e
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(response, cause = e)
                }
            }).await()
            val jsonObj = withContext(Dispatchers.IO) {
                // buildType supplies the full generic type BaseResponse<List<BookInfo>>, which
                // lets Gson build BookInfo objects for the nested list.
                GSON.fromJson<BaseResponse<List<BookInfo>>>(
                    responseText,
                    buildType(BaseResponse::class.java, typeOf<List<BookInfo>>().javaType)
                )
            }
            if (jsonObj.code == 1) {
                // A success code with null data throws NullPointerException here.
                jsonObj.data!!
            } else if (jsonObj.code == -10001) {
                // Code -10001 first posts true to the login-failure live data and then throws like
                // any other error code.
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(jsonObj.code, jsonObj.msg)
            } else {
                throw ServerException(jsonObj.code, jsonObj.msg)
            }
        }
    }
}
