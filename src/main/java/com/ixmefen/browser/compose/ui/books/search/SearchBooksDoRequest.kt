/*
 * Posts a parameter map to the base API URL and unwraps the JSON envelope. The receiver map is
 * filled with uid and client fields and can be given a cache key. It is then sent on an IO
 * coroutine, converted to a String and parsed as BaseResponse. Code 1 returns its data, and every
 * other code throws ServerException.
 */
package com.ixmefen.browser.compose.ui.books.search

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
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
@Throws(Exception::class)
suspend fun HashMap<String, Any>.searchBooksDoRequest(
    cacheMode: CacheMode? = null,
    cacheKey: String? = null
): Any? = coroutineScope {
    // Mutates the caller's map: uid is added only when absent and the stored uid is non-blank, so
    // an explicit uid wins.
    if (!this@searchBooksDoRequest.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
        this@searchBooksDoRequest["uid"] = UserDataHelper.getInstance().uid
    }
    // Computed before the fixed fields below are added, so a derived cache key is the JSON of the
    // caller's own parameters without the changing expired_date; with no cacheMode the value is
    // never used.
    val paramString = if (cacheMode == null || cacheKey != null) {
        if (cacheKey == null) "" else cacheKey
    } else GSON.toJson(this@searchBooksDoRequest)
    this@searchBooksDoRequest["app_version"] = "13.4"
    this@searchBooksDoRequest["platform"] = "android"
    this@searchBooksDoRequest["appid"] = "com.ixmefen.browser"
    this@searchBooksDoRequest["channel"] = ChannelUtils.getChannel()
    this@searchBooksDoRequest["open_udid"] = DeviceUtils.getAndroidID()
    // Seconds since the epoch plus 43200, twelve hours ahead; for example 1700000000 becomes
    // "1700043200".
    this@searchBooksDoRequest["expired_date"] =
        (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()
    val block: BodyRequest.() -> Unit = {
        if (cacheMode != null) {
            setCacheMode(cacheMode)
            if (cacheKey != null) {
                setCacheKey(cacheKey)
            } else {
                setCacheKey(paramString)
            }
        }
        for ((key, value) in this@searchBooksDoRequest) {
            param(key, value.toString())
        }
        param("appid", 27)
        param("platform", "android")
        param("version", 184)
        param("medium", "DEFAULT")
    }
    // POST to the base URL on IO with its own supervisor job, converting the body to a String
    val data = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        coroutineContext.ensureActive()
        val request = BodyRequest()
        request.setPath(API.BASE_URL)
        request.method = Method.POST
        request.setGroup(coroutineContext[CoroutineExceptionHandler])
        request.tag(null)
        request.block()
        // The global interceptor runs after the block, so it sees every parameter already set.
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<String>())
        // This is a blocking call, which runs on the IO dispatcher of the enclosing async.
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        try {
            // Cancellation and NetException propagate unchanged; any other conversion failure is
            // wrapped in ConvertException carrying the response.
            response.request.converter().onConvert<String>(typeOf<String>().javaType, response) as String
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }).await()
    val returnData =
        withContext(Dispatchers.IO) {
            // The data type is Any, so Gson yields its own generic maps, lists, strings, numbers
            // or booleans.
            GSON.fromJson<BaseResponse<Any>>(
                data,
                buildType(BaseResponse::class.java, typeOf<Any>().javaType)
            )
        }
    if (returnData.code == 1) {
        returnData.data
    } else {
        // Code -10001 also posts true to LoginFailureLiveData before throwing; both branches throw
        // ServerException with the server's code and message.
        if (returnData.code == -10001) {
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(returnData.code, returnData.msg)
        } else
            throw ServerException(returnData.code, returnData.msg)
    }
}
