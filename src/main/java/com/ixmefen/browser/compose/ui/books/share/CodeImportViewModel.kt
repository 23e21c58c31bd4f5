/*
 * Keeps a search keyword and turns it into a share-books lookup. getShareBooks reads the current
 * keyword, builds the parameters with Api.getShareBooks, and runs the private http helper on the
 * IO dispatcher. The helper adds common fields, posts them as a request body, converts the reply
 * to a string and parses it with Gson into BaseResponse<ShareBooksDetail>. It then either returns
 * the data or throws ServerException. The loading flag is set when execution starts and cleared in
 * both the success and the error callback.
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
import com.ixmefen.browser.bean.ShareBooksDetail
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import java.util.HashMap
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class CodeImportViewModel @Inject constructor(

) : ViewModel() {

    /**
     * Only onSearchKeywordChanged writes this flow; outside code sees just the read-only keyword
     * view.
     */
    private val _keyword = MutableStateFlow("")

    val keyword: StateFlow<String> = _keyword.asStateFlow()

    fun onSearchKeywordChanged(
        keyword: String
    ) {
        _keyword.value = keyword
    }

    /**
     * Compose snapshot state, so composables that read it recompose when a request starts or ends.
     */
    var loading by mutableStateOf(false)

    fun getShareBooks(
        success: (ShareBooksDetail) -> Unit
    ) {
        // An empty keyword sends nothing and leaves loading and the callback untouched, but a
        // non-empty blank string such as " " is still sent.
        if (keyword.value.isNotEmpty()) {
            viewModelScope.execute {
                val data = Api.getShareBooks(keyword.value, "", "")
                withContext(Dispatchers.IO) {
                    http(data)
                }
            }.onStart {
                loading = true
            }.onSuccess {
                loading = false
                success(it)
            }.onError {
                loading = false
                // On failure the message is shown as a toast and the success callback is not
                // called.
                ToastUtils.showShort("加载失败：${it.message}")
            }
        }

    }

    // Adds the common parameters, posts them to the API and unwraps the response data.
    private suspend fun CoroutineScope.http(
        data: HashMap<String, Any>,
        cacheMode: CacheMode? = null,
        cacheKey: String? = null
    ): ShareBooksDetail {
        // A uid already in the map is kept; the stored uid is added only when it is not blank.
        if (!data.containsKey("uid") && !UserDataHelper.instance.uid.isBlank()) {
            data["uid"] = UserDataHelper.instance.uid
        }
        // The key is computed before the common fields below are added, so it reflects only the
        // caller's data plus uid; without a cache mode it is never used.
        val defaultCacheKey = if (cacheMode != null && cacheKey == null) GSON.toJson(data) else cacheKey ?: ""
        data["app_version"] = "13.4"
        data["platform"] = "android"
        data["appid"] = "com.ixmefen.browser"
        data["channel"] = ChannelUtils.getChannel()
        data["open_udid"] = DeviceUtils.getAndroidID()
        // Expiry is the current epoch seconds plus 43200, e.g. 1,700,000,000 becomes
        // 1,700,043,200, sent as a string.
        val l = System.currentTimeMillis() / 1000 + 43200
        data["expired_date"] = l.toString()
        val path: String = API.BASE_URL
        val block: BodyRequest.() -> Unit = {
            if (cacheMode != null) {
                setCacheMode(cacheMode)
                setCacheKey(cacheKey ?: defaultCacheKey)
            }
            for ((key, value) in data) {
                param(key, value.toString())
            }
            param("appid", 27)
            param("platform", "android")
            param("version", 184)
            param("medium", "DEFAULT")
        }
        // Because a fresh SupervisorJob is added to the context, the async job's parent is that
        // job rather than the calling scope's job; any failure reaches the caller at await.
        val deferred: Deferred<String> = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
            coroutineContext.ensureActive()
            val request = BodyRequest()
            request.setPath(path)
            request.method = Method.POST
            request.setGroup(coroutineContext[CoroutineExceptionHandler])
            request.tag(null)
            request.block()
            // The global interceptor, if set, sees the request after every parameter is added and
            // before it is built.
            NetConfig.requestInterceptor?.interceptor(request)
            request.okHttpRequest.setKType(typeOf<String>())
            val response = request.okHttpClient.newCall(request.buildRequest()).execute()
            try {
                // Cancellation and NetException pass through unchanged; anything else thrown while
                // converting is wrapped in ConvertException together with the response.
                response.request.converter().onConvert<String>(typeOf<String>().javaType, response) as String
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(response, cause = e)
            }
        })
        val json = deferred.await()
        val response: BaseResponse<ShareBooksDetail> = withContext(Dispatchers.IO) {
            GSON.fromJson<BaseResponse<ShareBooksDetail>>(
                json,
                buildType(BaseResponse::class.java, typeOf<ShareBooksDetail>().javaType)
            )
        }
        return when {
            // Code 1 is success, and data is asserted non-null with !!.
            response.code == 1 -> response.data!!

            // Besides throwing, this code posts true to LoginFailureLiveData so that its observers
            // can react.
            response.code == -10001 -> {
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(response.code, response.msg)
            }

            else -> {
                throw ServerException(response.code, response.msg)
            }
        }
    }

}
