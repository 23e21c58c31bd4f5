/*
 * Shows the AI search result sources for one shelf book and lets the user bind or unbind each
 * source to it. The book and the initial list come from saved state. Each item's added flag starts
 * from whether its source already has a bind_id. A toggle posts a form request with the common app
 * and device parameters and parses the response. It then rewrites only the matching item in
 * uiState and announces that a binding changed, with loading true while the request runs.
 */
package com.ixmefen.browser.compose.ui.books.ai

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.SourceBindChangedLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.view.dialog.AiSearchItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class AiSearchResultViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * A missing "result" entry gives an empty list, so the screen shows no items instead of
     * failing.
     */
    private val sourceList = savedStateHandle.get<ArrayList<AiSearchItem>>("result") ?: emptyList()
    /**
     * The shelf book is required: a missing "shelfBook" entry throws when the view model is
     * created.
     */
    val shelfBook = savedStateHandle.get<ShelfBook>("shelfBook")!!

    var loading by mutableStateOf(false)

    /**
     * An item is marked added when its source's bind_id is neither null nor blank, e.g. "12" gives
     * true and "" gives false.
     */
    private val _uiState = MutableStateFlow(
        sourceList.map {
            AiSearchResultItem(
                it,
                it.source.bind_id.isNullOrBlank().not()
            )
        }
    )
    val uiState: StateFlow<List<AiSearchResultItem>> = _uiState.asStateFlow()

    fun toggleBindClick(booksSource: BookSource) {
        // The current bind_id sets the direction: a bound source is sent as "del" with its
        // bind_id, and an unbound one as "add" with its own id.
        val isBind = booksSource.bind_id.isNullOrBlank().not()
        viewModelScope.execute {
            val map = Api.bindSource(
                shelfBook.bookid,
                booksSource.id,
                if (isBind) "del" else "add",
                if (isBind) booksSource.bind_id else booksSource.id
            )
            withContext(Dispatchers.IO) {
                val cacheMode: CacheMode? = null
                val cacheKey: String? = null
                // The user's uid is added only when the map lacks it and a non-blank uid is known.
                if (!map.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                    map["uid"] = UserDataHelper.instance.uid
                }
                // fallback cache key built from the request parameters
                val paramMd5 = if (cacheMode != null && cacheKey == null) GSON.toJson(map) else cacheKey ?: ""
                map["app_version"] = "13.4"
                map["platform"] = "android"
                map["appid"] = "com.ixmefen.browser"
                map["channel"] = ChannelUtils.getChannel()
                map["open_udid"] = DeviceUtils.getAndroidID()
                // request expires 12 hours from now
                map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                val json = Post<String>(API.BASE_URL) {
                    if (cacheMode != null) {
                        setCacheMode(cacheMode)
                        setCacheKey(cacheKey ?: paramMd5)
                    }
                    for ((k, v) in map) {
                        param(k, v.toString())
                    }
                    param("appid", 27)
                    param("platform", "android")
                    param("version", 184)
                    param("medium", "DEFAULT")
                }.await()
                val response = withContext(Dispatchers.IO) {
                    // The response is parsed with a parameterized BaseResponse type so that its
                    // data is read as a string map.
                    GSON.fromJson<BaseResponse<HashMap<String, String?>>>(
                        json,
                        buildType(BaseResponse::class.java, typeOf<HashMap<String, String?>>().javaType)
                    )
                }
                // Code 1 yields the data map, whose "id" entry becomes the success value. Any
                // other code throws ServerException, which ends in onError.
                when (response.code) {
                    1 -> response.data
                    -10001 -> {
                        // postValue is needed because this runs on the IO dispatcher. The error is
                        // still thrown afterwards.
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(response.code, response.msg)
                    }
                    else -> throw ServerException(response.code, response.msg)
                }
            }["id"]
        }.onStart {
            loading = true
        }.onError { e ->
            loading = false
            // The failure toast shows the exception message, and the list is left as it was.
            ToastUtils.showShort("加载失败：${e.message}")
        }.onSuccess { id ->
            loading = false
            // Only the item whose source equals the toggled one is replaced. Unbinding clears
            // bind_id and sets added to false. Binding stores the returned id, e.g. "55", and sets
            // added to true.
            _uiState.update { origin ->
                origin.map {
                    if (it.item.source == booksSource)
                        it.copy(
                            item = it.item.copy(
                                source = it.item.source.copy(bind_id = if (isBind) null else id)
                            ),
                            added = isBind.not()
                        )
                    else it
                }
            }
            ToastUtils.showShort(if (isBind) "解绑成功" else "绑定成功")
            // Tells observers of SourceBindChangedLiveData that a source binding changed.
            SourceBindChangedLiveData.get().value = true
        }
    }
}
