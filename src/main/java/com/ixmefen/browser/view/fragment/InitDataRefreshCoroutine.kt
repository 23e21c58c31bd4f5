/*
 * Loads shelf books into a PageRefreshLayout. A non-blank search field runs a single search;
 * otherwise it loads one 30-item page of the filtered shelf. Both paths build a parameter map and
 * post it through netRequestApiDeferredPost, which adds the shared request fields. The JSON reply
 * is parsed off the main thread by parseShelfBooks. Code 1 passes the books to layout.addData,
 * code -10001 posts a login failure signal, and every non-1 code throws ServerException.
 */
package com.ixmefen.browser.view.fragment

import com.drake.brv.PageRefreshLayout
import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.google.gson.reflect.TypeToken
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @description:书架fragment数据加载协程
 */

class InitDataRefreshCoroutine(val fragment: ShelfFragment, val layout: PageRefreshLayout) {
    /**
     * Fragment state is read fresh on each call, so changed filters or keyword take effect on the
     * next refresh.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val keyword = fragment.binding.etContent.text.toString()
        if (keyword.isNotBlank()) {
            // Search sends no page index, so its results are shown as one complete page with
            // hasMore false.
            val map = Api.searchBooks(fragment.classId.get(), keyword)
            val topDeferred = scope.netRequestApiDeferredPost(map)

            val json = topDeferred.await()
            val jsonResponse =
                withContext(Dispatchers.IO) { parseShelfBooks(json) }

            when (jsonResponse.code) {
                1 -> {
                    val books = jsonResponse.data
                    fragment.edit.get()
                    fragment.selectCount.set(0)
                    layout.addData(books, isEmpty = { books.isEmpty() }, hasMore = { false })
                }

                -10001 -> {
                    // Posted before the throw so observers still learn of the expired login even
                    // though the load aborts.
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(jsonResponse.code, jsonResponse.msg)
                }

                else -> throw ServerException(jsonResponse.code, jsonResponse.msg)
            }
        } else {
            val map = Api.getShelfBooks(
                fragment.bookType,
                fragment.orderType,
                fragment.bookFrom,
                fragment.readProgressType,
                fragment.classId.get(),
                layout.index,
                30
            )
            // Only the listing passes a cache mode, so only it gets a cache key; search is never
            // cached.
            val topDeferred = scope.netRequestApiDeferredPost(map, CacheMode.REQUEST_THEN_READ)

            val json = topDeferred.await()
            val jsonResponse =
                withContext(Dispatchers.IO) { parseShelfBooks(json) }

            when (jsonResponse.code) {
                1 -> {
                    val books = jsonResponse.data
                    fragment.edit.get()
                    withContext(Dispatchers.IO) {
                        // Books are handed to initShelfBook on the IO dispatcher before the list
                        // is shown.
                        fragment.initShelfBook(books)
                    }
                    val dataList: ArrayList<Any> = ArrayList()
                    // Index 1 is a fresh load. Only then is the selection reset and uploading
                    // books prepended, so they don't repeat on later pages.
                    if (layout.index == 1) {
                        fragment.selectCount.set(0)
                        // 添加上传的书
                        val uploadingBooks = fragment.uploadBinder?.getUploadingBooks()
                        if (!uploadingBooks.isNullOrEmpty()) {
                            dataList.addAll(0, uploadingBooks)
                        }
                    }
                    dataList.addAll(books)
                    // Paging continues while a page yields any item. Example: page 3 returning 0
                    // books sets hasMore false, and empty shows only on page 1.
                    layout.addData(dataList, isEmpty = {
                        layout.index == 1 && dataList.isEmpty()
                    }, hasMore = { dataList.isNotEmpty() })
                }

                -10001 -> {
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(jsonResponse.code, jsonResponse.msg)
                }

                else -> throw ServerException(jsonResponse.code, jsonResponse.msg)
            }
        }
    }

    private fun CoroutineScope.netRequestApiDeferredPost(
        map: HashMap<String, Any>,
        cacheMode: CacheMode? = null
    ): Deferred<String> {
        // An explicit uid in the map wins; a blank stored uid is never added.
        if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
            map["uid"] = UserDataHelper.getInstance().uid
        }
        // 缓存key在加入公共参数之前生成
        val cacheKey = if (cacheMode != null) GSON.toJson(map) else ""
        map["app_version"] = "13.7"
        map["platform"] = "android"
        map["appid"] = "com.ixmefen.browser"
        map["channel"] = ChannelUtils.getChannel()
        map["open_udid"] = DeviceUtils.getAndroidID()
        // The time is in Unix seconds plus 43200, for example 1000 becomes 44200.
        map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
        return Post<String>(API.BASE_URL) {
            if (cacheMode != null) {
                setCacheMode(cacheMode)
                setCacheKey(cacheKey)
            }
            json(map)
        }
    }

    /**
     * The TypeToken keeps the generic list type, so Gson builds ShelfBook objects and not plain
     * maps.
     */
    private fun parseShelfBooks(json: String): BaseResponse<ArrayList<ShelfBook>> {
        return GSON.fromJson(json, object : TypeToken<BaseResponse<ArrayList<ShelfBook>>>() {}.type)
    }

}
