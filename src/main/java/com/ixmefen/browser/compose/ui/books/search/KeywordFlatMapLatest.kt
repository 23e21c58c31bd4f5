/*
 * Fetches keyword completion suggestions for a search term and passes them to a flow collector as
 * one list. A blank keyword skips the network and yields an empty list. Otherwise a cold flow
 * takes the parameter map from Api.searchKeywordComplete, adds the user's uid, app and device
 * fields and an expiry timestamp, posts it to API.BASE_URL, and parses the body as a BaseResponse
 * of strings. Any exception on that path, server error codes included, becomes an empty list.
 */
package com.ixmefen.browser.compose.ui.books.search

import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

@OptIn(ExperimentalStdlibApi::class)
class KeywordFlatMapLatest {
    /**
     * Suspends until keywordFlow completes, because emitAll collects it in the caller's coroutine;
     * being cold, the request starts only at that point.
     */
    suspend fun invoke(collector: FlowCollector<List<String>>, keyword: String) {
        val keywordFlow: Flow<List<String>> = if (keyword.isBlank()) {
            flowOf(emptyList())
        } else {
            flow {
                // 请求失败时返回空列表
                val list = try {
                    // The returned map is written to below, so it must be mutable; entries the
                    // caller already set for uid are kept.
                    val map = Api.searchKeywordComplete(keyword)
                    withContext(Dispatchers.IO) {
                        val cacheMode: CacheMode? = null
                        val cacheKey: String? = null

                        // 调用方未传uid且当前用户uid不为空时添加uid
                        if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                            map["uid"] = UserDataHelper.getInstance().uid
                        }

                        val paramMd5 = when {
                            cacheMode != null && cacheKey == null -> GSON.toJson(map)
                            cacheKey == null -> ""
                            else -> cacheKey
                        }

                        map["app_version"] = "13.4"
                        map["platform"] = "android"
                        map["appid"] = "com.ixmefen.browser"
                        map["channel"] = ChannelUtils.getChannel()
                        map["open_udid"] = DeviceUtils.getAndroidID()
                        // This is Unix seconds plus twelve hours; for example, at 1,000,000
                        // seconds the value is 1,043,200.
                        map["expired_date"] =
                            (System.currentTimeMillis() / 1000 + 3600 * 12).toString()

                        val baseUrl: String = API.BASE_URL
                        val block: BodyRequest.() -> Unit = {
                            if (cacheMode != null) {
                                setCacheMode(cacheMode)
                                if (cacheKey == null) setCacheKey(paramMd5) else setCacheKey(cacheKey)
                            }
                            for ((key, value) in map) {
                                // Each map entry is sent as a string form parameter, and the fixed
                                // parameters below are added after them.
                                param(key, value.toString())
                            }
                            param("appid", 27)
                            param("platform", "android")
                            param("version", 184)
                            param("medium", "DEFAULT")
                        }
                        // await suspends until the POST finishes; the body is kept as raw text so
                        // GSON can parse it with the generic type built below.
                        val body: String = Post<String>(baseUrl, block = block).await()
                        val response: BaseResponse<List<String>> = withContext(Dispatchers.IO) {
                            GSON.fromJson<BaseResponse<List<String>>>(
                                body,
                                buildType(BaseResponse::class.java, typeOf<List<String>>().javaType)
                            )
                        }
                        // With code 1 the data list becomes the result of withContext and so the
                        // value of list.
                        if (response.code == 1) {
                            response.data!!
                        } else if (response.code == -10001) {
                            // postValue is used because this runs on Dispatchers.IO, and setValue
                            // needs the main thread.
                            LoginFailureLiveData.get().postValue(true)
                            throw ServerException(response.code, response.msg)
                        } else {
                            throw ServerException(response.code, response.msg)
                        }
                    }
                } catch (e: Exception) {
                    // This catches both ServerException branches as well as network and parse
                    // failures, so the UI just sees no suggestions.
                    emptyList()
                }
                emit(list)
            }
        }
        collector.emitAll(keywordFlow)
    }
}
