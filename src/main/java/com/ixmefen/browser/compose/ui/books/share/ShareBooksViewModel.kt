/*
 * Creates a share link for a set of shelf books and exposes the chosen link lifetime and a loading
 * flag to Compose. The UI sets the lifetime through updateSelectTimeType, then calls
 * createShareLink. That call reads the lifetime when its coroutine runs, adds device and account
 * fields to the parameters, posts them on the IO dispatcher and parses the JSON reply into a
 * response wrapper. A reply code of 1 hands the link, code, key and expire entries to the
 * callback. Any other code becomes a ServerException that ends in a toast.
 */
package com.ixmefen.browser.compose.ui.books.share

import androidx.compose.runtime.getValue
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drake.net.NetConfig
import com.drake.net.cache.CacheMode
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

@HiltViewModel
class ShareBooksViewModel @Inject constructor(): ViewModel()  {

    /**
     * Compose-observable flag that is true from the start of createShareLink until its success or
     * error handler runs.
     */
    var loading by mutableStateOf(false)

    /**
     * Defaults to ONE_DAY, and its time value is sent with every share request.
     */
    private val _selectTimeType = MutableStateFlow(ShareLinkTimeType.ONE_DAY)
    val selectTimeType: StateFlow<ShareLinkTimeType> = _selectTimeType.asStateFlow()

    fun updateSelectTimeType(type: ShareLinkTimeType) {
        _selectTimeType.value = type
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun createShareLink(list: List<ShelfBook>, success: (link: String, code: String, key: String, expire: Long) -> Unit) {
        // Each book becomes an id/type map. A null bookid or book_type is sent as an empty string
        // rather than dropped, so the count and order of books are kept.
        val books = list.map { book ->
            hashMapOf(
                "id" to (book.bookid ?: ""),
                "type" to (book.book_type ?: "")
            )
        }
        viewModelScope.execute {
            // The time type is read here, when the coroutine runs, not when createShareLink is
            // called.
            val params = Api.shareBooks(books, _selectTimeType.value.time)
            withContext(Dispatchers.IO) {
                val cacheMode: CacheMode? = null
                val cacheKey: String? = null
                // A uid is added only when Api.shareBooks did not supply one and the stored uid is
                // non-blank.
                if (!params.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                    params["uid"] = UserDataHelper.instance.uid
                }
                // With cacheMode and cacheKey both null, this takes the cacheKey branch, and the
                // cache setup in block is skipped.
                val paramMd5 = if (cacheMode != null && cacheKey == null) GSON.toJson(params) else cacheKey ?: ""
                params["app_version"] = "13.4"
                params["platform"] = "android"
                params["appid"] = "com.ixmefen.browser"
                params["channel"] = ChannelUtils.getChannel()
                params["open_udid"] = DeviceUtils.getAndroidID()
                // request stays valid for 12 hours
                params["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                val path = API.BASE_URL
                val tag: Any? = null
                // Runs after path, method, group and tag are set. Every collected parameter is
                // written as a string, and then four fixed fields are added.
                val block: BodyRequest.() -> Unit = {
                    if (cacheMode != null) {
                        setCacheMode(cacheMode)
                        setCacheKey(cacheKey ?: paramMd5)
                    }
                    for (entry in params) {
                        param(entry.key, entry.value.toString())
                    }
                    param("appid", 27)
                    param("platform", "android")
                    param("version", 184)
                    param("medium", "DEFAULT")
                }
                // A fresh SupervisorJob makes this async not a child of the surrounding scope, so
                // its failure does not cancel that scope directly. The error still surfaces
                // through await below.
                val deferred: Deferred<String> = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
                    coroutineContext.ensureActive()
                    val request = BodyRequest()
                    request.setPath(path)
                    request.method = Method.POST
                    request.setGroup(coroutineContext[CoroutineExceptionHandler])
                    request.tag(tag)
                    request.block()
                    val baseRequest: BaseRequest = request
                    // A configured global interceptor sees the request before it is built, so it
                    // can still add or change fields.
                    NetConfig.requestInterceptor?.interceptor(baseRequest)
                    baseRequest.okHttpRequest.setKType(typeOf<String>())
                    val okHttpRequest = baseRequest.buildRequest()
                    // This is a blocking OkHttp call, which is why the whole block runs on the IO
                    // dispatcher.
                    val response = baseRequest.okHttpClient.newCall(okHttpRequest).execute()
                    // Cancellation and network exceptions pass through unchanged, and any other
                    // conversion failure is wrapped in a ConvertException that carries the
                    // response.
                    try {
                        response.request.converter().onConvert<Any>(typeOf<String>().javaType, response) as String
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: NetException) {
                        throw e
                    } catch (e: Throwable) {
                        throw ConvertException(response, cause = e)
                    }
                })
                val body = deferred.await()
                val response: BaseResponse<HashMap<String, Any>> = withContext(Dispatchers.IO) {
                    val dataType = typeOf<HashMap<String, Any>>().javaType
                    // buildType combines BaseResponse with the HashMap type so Gson can fill the
                    // generic data field.
                    GSON.fromJson<BaseResponse<HashMap<String, Any>>>(body, buildType(BaseResponse::class.java, dataType))
                }
                if (response.code == 1) {
                    response.data
                } else {
                    // session expired: notify observers before failing
                    if (response.code == -10001) {
                        LoginFailureLiveData.get().postValue(true)
                    }
                    // This exception reaches the onError handler, whose toast shows its message.
                    throw ServerException(response.code, response.msg)
                }
            }
        }.onStart {
            loading = true
        }.onSuccess {
            loading = false
            // A missing key gives null, and toString turns it into the text "null" rather than
            // failing.
            val link = it["link"].toString()
            val code = it["code"].toString()
            val key = it["key"].toString()
            // The text may carry a decimal point or exponent; it is read as a decimal, then
            // truncated to a whole number.
            val expire = it["expire"].toString().toBigDecimal().toLong()
            success(link, code, key, expire)
        }.onError {
            loading = false
            // The loading flag is cleared first so the UI is not left spinning, then the exception
            // message is shown after a fixed prefix.
            ToastUtils.showShort("创建失败："+ it.message)
        }
    }

}
