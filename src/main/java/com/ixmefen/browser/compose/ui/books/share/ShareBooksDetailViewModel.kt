/*
 * Holds the state for a screen that shows a shared list of books and lets the user pick books and
 * save them into one of their classes. The shared detail is read once from saved state and turned
 * into a fixed UI state. Selections live in a separate flow that is replaced with a new set on
 * every change. saveBooks sends the selected ids with common request parameters and parses the
 * reply. It sets loading around the call, then runs the success callback or shows a toast on
 * failure.
 */
package com.ixmefen.browser.compose.ui.books.share

import androidx.compose.runtime.getValue
import dagger.hilt.android.lifecycle.HiltViewModel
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
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.bean.ShareBooksDetail
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import javax.inject.Inject
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

@HiltViewModel
class ShareBooksDetailViewModel @Inject constructor(savedStateHandle: SavedStateHandle) : ViewModel() {
    /**
     * The "detail" entry must be in saved state; without it the !! throws while the view model is
     * being built.
     */
    private val detail: ShareBooksDetail = savedStateHandle.get<ShareBooksDetail>("detail")!!

    /**
     * Built once and never updated. The fifth value is count minus bookshelfCount, so 10 and 4
     * give 6. Avatar and name go through toString, so a missing key yields the text "null".
     */
    private val _uiState = MutableStateFlow<ShareBooksDetailState>(
        ShareBooksDetailState(
            detail.shareUser["avatar"].toString(),
            detail.shareUser["u_name"].toString(),
            detail.count,
            detail.bookshelfCount,
            detail.count - detail.bookshelfCount,
            detail.list
        )
    )
    val uiState = _uiState.asStateFlow()

    /**
     * Each change assigns a new set so the StateFlow sees a different value and emits.
     */
    private val _selectItems = MutableStateFlow<Set<BookInfo>>(mutableSetOf())
    val selectItems = _selectItems.asStateFlow()

    /**
     * Compose state that is true only while a save request is in flight.
     */
    var loading by mutableStateOf(false)

    fun onSelectItem(bookInfo: BookInfo) {
        // Adding a book that is already selected gives an equal set, so collectors get no new
        // emission.
        _selectItems.value = _selectItems.value.toMutableSet().apply {
            add(bookInfo)
        }
    }

    fun onUnSelectItem(bookInfo: BookInfo) {
        _selectItems.value = _selectItems.value.toMutableSet().apply {
            remove(bookInfo)
        }
    }

    fun selectAll() {
        _selectItems.value = _selectItems.value.toMutableSet().apply {
            // Only books with bookshelf == 0 are added; books already selected stay selected.
            addAll(_uiState.value.books.filter { it.bookshelf == 0 })
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun saveBooks(classId: Int, success: () -> Unit) {
        // With an empty selection nothing is sent and the callback never runs.
        if (selectItems.value.isNotEmpty()) {
            viewModelScope.execute {
                // Ids are prefixed by type: "b_" for books, "n_" for everything else
                val list = selectItems.value.map {
                    "${if (it.book_type == "book") "b_" else "n_"}" + if (it.book_type == "book") it.b_id else it.id
                }
                // The ids built above follow the prefix rule, e.g. a "book" with b_id 12 gives
                // "b_12" and any other type with id 7 gives "n_7".
                val params = Api.saveBooks(list, detail.shareKey, classId)
                withContext(Dispatchers.IO) {
                    val cacheMode: CacheMode? = null
                    val cacheKey: String? = null
                    // The stored uid is added only when the params lack one and the stored value
                    // is not blank.
                    if (!params.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                        params["uid"] = UserDataHelper.instance.uid
                    }
                    val paramMd5 = if (cacheMode != null && cacheKey == null) GSON.toJson(params) else cacheKey ?: ""
                    // Common parameters attached to every request
                    params["app_version"] = "13.4"
                    params["platform"] = "android"
                    params["appid"] = "com.ixmefen.browser"
                    params["channel"] = ChannelUtils.channel
                    params["open_udid"] = DeviceUtils.getAndroidID()
                    // Current Unix time in seconds plus 43200, sent as a string.
                    params["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                    val body = Post<String>(API.BASE_URL) {
                        if (cacheMode != null) {
                            setCacheMode(cacheMode)
                            setCacheKey(cacheKey ?: paramMd5)
                        }
                        // Every param is sent as its string form, followed by the four fixed
                        // params below.
                        params.forEach { (key, value) ->
                            param(key, value.toString())
                        }
                        param("appid", 27)
                        param("platform", "android")
                        param("version", 184)
                        param("medium", "DEFAULT")
                    }.await()
                    val response = withContext(Dispatchers.IO) {
                        // Reads the raw body as a BaseResponse whose data is left untyped.
                        GSON.fromJson<BaseResponse<Any>>(
                            body,
                            buildType(BaseResponse::class.java, typeOf<Any>().javaType)
                        )
                    }
                    // Code 1 returns the data and leads to onSuccess; any other code throws, which
                    // leads to onError.
                    if (response.code == 1) {
                        response.data
                    } else {
                        // -10001 means the login has expired
                        if (response.code == -10001) {
                            // Login expiry is signalled before the exception is thrown, so
                            // observers learn of it even though the save fails.
                            LoginFailureLiveData.get().postValue(true)
                        }
                        throw ServerException(response.code, response.msg)
                    }
                }
            }.onStart {
                loading = true
            }.onSuccess {
                loading = false
                success.invoke()
            }.onError {
                // The toast shows the exception message, and loading is cleared on this path too.
                ToastUtils.showShort("保存失败：${it.message}")
                loading = false
            }
        }
    }
}
