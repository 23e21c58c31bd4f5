/*
 * Loads the book recommendation groups when the view model is created and exposes them as a flat
 * list of display rows through a state flow that starts at Loading. getBooks fills in the request
 * parameters and posts them on the IO dispatcher. It then parses the JSON envelope and either
 * returns the group list or throws. It turns each group into a title row followed by a row chosen
 * by its type.
 */
package com.ixmefen.browser.compose.ui.books.recommend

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
import com.ixmefen.browser.compose.ui.books.models.BaseBooksRecommend
import com.ixmefen.browser.compose.ui.books.models.BooksGroup
import com.ixmefen.browser.compose.ui.books.models.BooksRecommendNew
import com.ixmefen.browser.compose.ui.books.models.BooksRecommendNormal
import com.ixmefen.browser.compose.ui.books.models.BooksRecommendNormalNoTitle
import com.ixmefen.browser.compose.ui.books.models.BooksRecommendTitle
import com.ixmefen.browser.compose.utils.Result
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
class BooksRecommendViewModel @Inject constructor() : ViewModel(){
    /**
     * Only this class writes the flow, while observers read it through list; it holds Loading
     * until a fetch succeeds.
     */
    private val _list = MutableStateFlow<Result<List<BaseBooksRecommend>>>(Result.Loading)
    val list = _list.asStateFlow()

    init {
        getBooks()
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun getBooks() {
        viewModelScope.execute {
            val booksRecommend = Api.getBooksRecommend("all", 1, 10)
            val cacheMode: CacheMode? = null
            val cacheKey: String? = null
            val groups: List<BooksGroup> = withContext(Dispatchers.IO) {
                // A uid already in the parameter map is kept; the stored uid is added only when
                // the map lacks one and the stored value is not blank.
                if (!booksRecommend.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                    booksRecommend["uid"] = UserDataHelper.instance.uid
                }
                // cache key falls back to the serialized parameters when caching without an explicit key
                val paramMd5 = if (cacheMode != null && cacheKey == null) GSON.toJson(booksRecommend) else cacheKey ?: ""
                booksRecommend["app_version"] = "13.7"
                booksRecommend["platform"] = "android"
                booksRecommend["appid"] = "com.ixmefen.browser"
                booksRecommend["channel"] = ChannelUtils.channel
                booksRecommend["open_udid"] = DeviceUtils.getAndroidID()
                // Seconds since the epoch plus 43200, which is 12 hours ahead; for example a clock
                // of 1,000,000,000 ms gives 1000000 + 43200 = 1043200.
                booksRecommend["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                val body = Post<String>(API.BASE_URL) {
                    if (cacheMode != null) {
                        setCacheMode(cacheMode)
                        setCacheKey(cacheKey ?: paramMd5)
                    }
                    // Every map entry is sent as a string parameter, so non-string values go
                    // through toString.
                    booksRecommend.forEach { (key, value) ->
                        param(key, value.toString())
                    }
                    param("appid", 27)
                    param("platform", "android")
                    param("version", 187)
                    param("medium", "DEFAULT")
                }.await()
                val response: BaseResponse<List<BooksGroup>> = withContext(Dispatchers.IO) {
                    // The type is built at runtime from BaseResponse and List<BooksGroup> so that
                    // Gson fills the generic data field with typed groups.
                    GSON.fromJson(body, buildType(BaseResponse::class.java, typeOf<List<BooksGroup>>().javaType))
                }
                // Code 1 makes data the result of the IO block. Any other code throws
                // ServerException with the server's code and message, and -10001 first posts true
                // to the login-failure live data.
                if (response.code == 1) {
                    response.data
                } else {
                    if (response.code == -10001) {
                        LoginFailureLiveData.get().postValue(true)
                    }
                    throw ServerException(response.code, response.msg)
                }
            }
            val temp = ArrayList<BaseBooksRecommend>()
            // Each group gives a title row carrying its item count, then one content row chosen by
            // type; any other type gives only the title row. For example, a hots group of 6 books
            // yields Title(hots, title, 6) then Normal(hots, books).
            groups.forEach {
                temp.add(BooksRecommendTitle(it.type, it.title, it.list.size))
                when (it.type) {
                    "hots" -> temp.add(BooksRecommendNormal(it.type, it.list))
                    "new_book" -> temp.add(BooksRecommendNew(it.type, it.list))
                    "complete" -> temp.add(BooksRecommendNormalNoTitle(it.type, it.list))
                }
            }
            temp
        }.onStart {
            // Sets the flow back to Loading when the request starts.
            _list.value = Result.Loading
        }.onSuccess {
            _list.value = Result.Success(it)
        }
    }
}
