/*
 * Loads the book category groups from the server and publishes them to the UI as a Result state
 * flow that starts as Loading. Creating the view model calls getCategory, which builds the request
 * parameters on the IO dispatcher, posts them with Net, and parses the reply as a BaseResponse
 * holding a group list. The success code yields the data, and other codes become a
 * ServerException. On success the first group is marked selected and its list becomes the visible
 * list. toggleTypeSelect then reselects a group by type id, working only on the current Success
 * state.
 */
package com.ixmefen.browser.compose.ui.books.category

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.execute
import com.ixmefen.browser.compose.ui.books.category.models.BooksCategoryGroup
import com.ixmefen.browser.compose.ui.books.category.models.BooksCategoryType
import com.ixmefen.browser.compose.ui.books.category.models.BooksCategoryUiState
import com.ixmefen.browser.compose.utils.Result
import com.ixmefen.browser.compose.utils.isSuccess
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
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

@HiltViewModel
class BooksCategoryViewModel @Inject constructor() : ViewModel() {

    /**
     * Only this class writes the state; outside code reads it through uiState.
     */
    private val _uiState = MutableStateFlow<Result<BooksCategoryUiState>>(Result.Loading)
    val uiState: StateFlow<Result<BooksCategoryUiState>> = _uiState.asStateFlow()

    init {
        // The load starts at construction, so the first value collectors see is Loading.
        getCategory()
    }

    fun getCategory() {
        viewModelScope
            .execute {
                withContext(Dispatchers.IO) {
                    val map = Api.getBooksCategory()
                    val cacheMode: CacheMode? = null
                    val cacheKey: String? = null
                    // The uid is added only when the map from Api.getBooksCategory lacks one and
                    // the stored uid is not blank, so a uid already in the map is kept.
                    if (!map.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                        map["uid"] = UserDataHelper.instance.uid
                    }
                    // Cache key derived from the request params when no explicit key is given
                    val paramMd5 = if (cacheMode != null && cacheKey == null) GSON.toJson(map) else cacheKey ?: ""
                    map["app_version"] = "13.4"
                    map["platform"] = "android"
                    map["appid"] = "com.ixmefen.browser"
                    map["channel"] = ChannelUtils.channel
                    map["open_udid"] = DeviceUtils.getAndroidID()
                    // This is an expiry in Unix seconds, the current epoch seconds plus 43200; for
                    // example, 1000000 seconds becomes "1043200".
                    map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                    val path: String = API.BASE_URL
                    val result = Post<String>(path) {
                        if (cacheMode != null) {
                            setCacheMode(cacheMode)
                            setCacheKey(cacheKey ?: paramMd5)
                        }
                        // Each map entry is sent as its toString form, before the fixed appid,
                        // platform, version and medium params below are added.
                        for ((key, value) in map) {
                            param(key, value.toString())
                        }
                        param("appid", 27)
                        param("platform", "android")
                        param("version", 184)
                        param("medium", "DEFAULT")
                    }.await()
                    val response = withContext(Dispatchers.IO) {
                        // buildType joins BaseResponse with the List<BooksCategoryGroup> type so
                        // Gson keeps the generic element type, which a plain class token would
                        // lose to erasure.
                        GSON.fromJson<BaseResponse<List<BooksCategoryGroup>>>(
                            result,
                            buildType(BaseResponse::class.java, typeOf<List<BooksCategoryGroup>>().javaType)
                        )
                    }
                    // Code 1 is the only success; its data becomes the value handed to onSuccess.
                    if (response.code == 1) {
                        response!!.data
                    } else if (response.code == -10001) {
                        // Besides throwing, this posts true to the login failure LiveData;
                        // postValue is used because this code runs on an IO thread.
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(response.code, response.msg)
                    } else {
                        throw ServerException(response.code, response.msg)
                    }
                }
            }
            .onStart {
                // Each call resets the state to Loading, so a retry shows loading again.
                _uiState.value = Result.Loading
            }
            .onSuccess { list ->
                list.mapIndexed { i, group ->
                    if (i == 0) {
                        // Only index 0 is forced to selected; the other groups keep the select
                        // flag they were parsed with.
                        group.copy(type = group.type.copy(select = true))
                    } else {
                        group
                    }
                }.let {
                    _uiState.value = Result.Success(
                        BooksCategoryUiState(
                            groups = it,
                            list = it.firstOrNull()?.list ?: emptyList()
                        )
                    )
                }
            }
            .onError {
                // The thrown exception, including a ServerException from a non-success code, is
                // wrapped as the error.
                _uiState.value = Result.Error(it)
            }
    }

    fun toggleTypeSelect(type: BooksCategoryType) {
        // In Loading or Error state the toggle does nothing.
        if (_uiState.value.isSuccess) {
            val data = (_uiState.value as Result.Success<BooksCategoryUiState>).data
            _uiState.value = Result.Success(
                data.copy(
                    groups = data.groups.map {
                        // Groups whose type id matches are selected and all the others are
                        // cleared; if no id matches, every group is deselected and the visible
                        // list is empty.
                        if (it.type.id == type.id) {
                            it.copy(type = it.type.copy(select = true))
                        } else {
                            it.copy(type = it.type.copy(select = false))
                        }
                    }, list = data.groups.find { it.type.id == type.id }?.list ?: emptyList()
                )
            )
        }
    }
}
