/*
 * Loads the home screen's bookmark, browsing-history and search-history lists for a logged-in user
 * and publishes them through LiveData fields that the UI observes. Each loader returns at once
 * when the user is not logged in, so its LiveData keeps its previous value. Bookmarks come from a
 * JSON POST to the server and are parsed off the main thread. History and search history are read
 * from the local database and reshaped into display rows. The three loaders share no state and can
 * be called in any order.
 */
package com.ixmefen.browser.vm

import androidx.lifecycle.MutableLiveData
import com.drake.net.Post
import com.melmezo.core.base.ObservableViewModel
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.CollectWeb
import com.ixmefen.browser.bean.HomeHistoryBookItem
import com.ixmefen.browser.bean.HomeHistoryBooks
import com.ixmefen.browser.bean.HomeHistoryWebs
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.SearchHistory
import com.ixmefen.browser.bean.db.entity.WebHistory
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.TimeUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModel : ObservableViewModel() {

    var bookMarks = MutableLiveData<List<CollectWeb>>()

    /**
     * Holds mixed row types: a date String, then a HomeHistoryBookItem, then WebHistory or
     * HomeHistoryWebs rows for that date.
     */
    var history = MutableLiveData<List<Any>>()

    var searchHistory = MutableLiveData<List<SearchHistory>>()

    @OptIn(ExperimentalStdlibApi::class)
    fun getBookMarkList() {
        if (!UserDataHelper.getInstance().isLogin) {
            return
        }
        execute {
            val request = Api.getBookMarkList().apply {
                // The uid is added only when the request lacks one and the stored uid is not
                // blank.
                if (!containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                    put("uid", UserDataHelper.getInstance().uid)
                }
                put("app_version", "13.7")
                put("platform", "android")
                put("appid", "com.ixmefen.browser")
                put("channel", ChannelUtils.getChannel())
                put("open_udid", DeviceUtils.getAndroidID())
                // Expiry is the current epoch time in seconds plus 43200 seconds, i.e. twelve
                // hours ahead.
                put("expired_date", (System.currentTimeMillis() / 1000 + 43200).toString())
            }
            val result = Post<String>(API.BASE_URL) {
                json(request)
            }.await()
            // 在IO线程解析服务端返回的JSON
            withContext(Dispatchers.IO) {
                // The reflected Java type of ArrayList<CollectWeb> is given as BaseResponse's type
                // argument, so Gson parses data into a list of CollectWeb.
                GSON.fromJson<BaseResponse<ArrayList<CollectWeb>>>(
                    result,
                    buildType(BaseResponse::class.java, typeOf<ArrayList<CollectWeb>>().javaType)
                )
            }.apply {
                if (code == 1) {
                    val newData = data
                    // With 10 bookmarks, the first 7 plus one empty placeholder are posted, 8 rows
                    // in all; with 7 or fewer, the list is posted unchanged.
                    if (newData.size >= 8) {
                        //展示前7个
                        val headList = ArrayList<CollectWeb>()
                        headList.addAll(newData.subList(0, 7))
                        //末尾添加一个空的占位项
                        headList.add(CollectWeb("", "", "", "", "", 0L))
                        bookMarks.postValue(headList)
                    } else {
                        bookMarks.postValue(newData)
                    }
                } else if (code == -10001) {
                    // On -10001 the login-failure signal is posted first, and the error is still
                    // thrown.
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(code, msg)
                } else {
                    throw ServerException(code, msg)
                }
            }
        }
    }

    fun loadHistory() {
        if (!UserDataHelper.getInstance().isLogin) {
            return
        }
        execute {
            // groupBy keeps first-appearance order, so date groups follow the reversed DAO order.
            val historyList = appDb.webHistoryDao.getAll().reversed()
            val listData = ArrayList<Any>()
            val historyGroup = historyList.groupBy {
                TimeUtils.formatDateTime(it.time)
            }
            for (group in historyGroup) {
                //先放入日期
                listData.add(group.key)
                //不纳入书单的放在一起组成HomeHistoryWebs
                val webList = mutableListOf<WebHistory>()
                val bookList = mutableListOf<WebHistory>()
                for (item in group.value) {
                    // Entries with a blank bookId are grouped by rootUrl below; entries with a
                    // non-blank bookId are grouped by bookId.
                    if (item.bookId.isBlank()) {
                        bookList.add(item)
                    } else {
                        webList.add(item)
                    }
                }
                //先放入书单
                val books = ArrayList<HomeHistoryBooks>()
                val bookMap = webList.groupBy {
                    it.bookId
                }
                bookMap.forEach {
                    // Each book group is shown through its first entry and carries the full list
                    // of its entries.
                    books.add(HomeHistoryBooks(it.value.first(), ArrayList(it.value)))
                }
                // This row is added for every date, even when that date has no book entries.
                listData.add(HomeHistoryBookItem(books))
                //再放入网页
                val webMap = bookList.groupBy {
                    it.rootUrl
                }
                webMap.forEach {
                    // A rootUrl with a single entry is added as the WebHistory itself; more
                    // entries are wrapped using the first entry's title, rootUrl and time.
                    if (it.value.size == 1) {
                        listData.add(it.value.first())
                    } else {
                        val date = it.value.first()
                        listData.add(
                            HomeHistoryWebs(
                                date.title,
                                date.rootUrl,
                                date.time,
                                ArrayList(it.value)
                            )
                        )
                    }
                }
            }
            listData
        }.onSuccess {
            history.value = it
        }
    }

    fun loadSearchHistory() {
        if (!UserDataHelper.getInstance().isLogin) {
            return
        }
        execute {
            // Only the DAO order is reversed; no grouping is applied to search entries.
            appDb.searchHistoryDao.getAll().reversed()
        }.onSuccess {
            searchHistory.value = it
        }
    }
}
