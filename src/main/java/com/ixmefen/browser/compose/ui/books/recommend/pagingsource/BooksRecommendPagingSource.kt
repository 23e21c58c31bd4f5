/*
 * Loads one page of recommended books by posting form parameters to the shared backend and
 * unwrapping the JSON envelope it returns. loadData adds user and device fields to the parameter
 * map, runs a blocking OkHttp call inside a NetDeferred on the IO dispatcher, parses the body with
 * GSON, and returns the first group's books. A non-success code becomes a ServerException, and
 * code -10001 also signals a login failure.
 */
package com.ixmefen.browser.compose.ui.books.recommend.pagingsource

import com.drake.net.NetConfig
import com.drake.net.cache.CacheMode
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.paging.BasePageSource
import com.ixmefen.browser.compose.ui.books.models.BooksGroup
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

/**
 * The type value is passed to Api.getBooksRecommend for every page this source loads.
 */
class BooksRecommendPagingSource(private val type: String) : BasePageSource<BookInfo>() {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun loadData(page: Int, pageSize: Int): List<BookInfo> {
        // params is written to below, so the map returned here must be mutable.
        val params = Api.getBooksRecommend(type, page, pageSize)
        val result: List<BooksGroup> = withContext(Dispatchers.IO) {
            val cacheMode: CacheMode? = null
            val cacheKey: String? = null
            // A uid is added only when the caller left it out and the stored uid is not blank.
            if (!params.containsKey("uid") && !UserDataHelper.getInstance().uid.isBlank()) {
                params["uid"] = UserDataHelper.getInstance().uid
            }
            val paramMd5 = if (cacheMode != null && cacheKey == null) GSON.toJson(params) else cacheKey ?: ""
            // Common parameters added to every request
            params["app_version"] = "13.4"
            params["platform"] = "android"
            params["appid"] = "com.ixmefen.browser"
            params["channel"] = ChannelUtils.channel
            params["open_udid"] = DeviceUtils.getAndroidID()
            // Expiry is the current Unix time in seconds plus 43200 s (12 hours), e.g. 1000000000
            // becomes "1000043200".
            params["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
            val path = API.BASE_URL
            // await rethrows any failure from the async block, so errors reach loadData's caller.
            val body: String = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
                coroutineContext.ensureActive()
                val request = BodyRequest()
                request.setPath(path)
                request.method = Method.POST
                request.setGroup(coroutineContext[CoroutineExceptionHandler])
                request.tag(null)
                if (cacheMode != null) {
                    request.setCacheMode(cacheMode)
                    if (cacheKey == null) {
                        request.setCacheKey(paramMd5!!)
                    } else {
                        request.setCacheKey(cacheKey)
                    }
                }
                // Every map value is sent in its toString form.
                for ((key, value) in params) {
                    request.param(key, value.toString())
                }
                request.param("appid", 27)
                request.param("platform", "android")
                request.param("version", 184)
                request.param("medium", "DEFAULT")
                // The global interceptor runs after all parameters are set, so it can still change
                // them before the call.
                NetConfig.requestInterceptor?.interceptor(request)
                request.okHttpRequest.setKType(typeOf<String>())
                val response = request.okHttpClient.newCall(request.buildRequest()).execute()
                // Cancellation and NetException pass through unchanged; any other conversion
                // failure is wrapped in a ConvertException that carries the response.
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
            // buildType builds BaseResponse<List<BooksGroup>> as a runtime type so GSON keeps the
            // element type of the generic list.
            val response: BaseResponse<List<BooksGroup>> = withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<List<BooksGroup>>>(
                    body,
                    buildType(BaseResponse::class.java, typeOf<List<BooksGroup>>().javaType)
                )
            }
            // Code 1 is success, and its data is returned as is.
            if (response.code == 1) {
                return@withContext response.data
            }
            // postValue is used because this runs on an IO thread, and the exception is still
            // thrown afterwards.
            if (response.code == -10001) {
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(response.code, response.msg)
            }
            throw ServerException(response.code, response.msg)
        }
        // Only the first group's list is used; with no groups or a null list the page is empty.
        return result.firstOrNull()?.list ?: emptyList()
    }
}
