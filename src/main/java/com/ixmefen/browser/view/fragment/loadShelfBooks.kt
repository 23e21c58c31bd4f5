/*
 * Loads shelf books for the fragment's current filters, shows them in the list, and turns server
 * error codes into exceptions. Request parameters are changed in place, and a cache key is taken
 * from them before client metadata is added. The request then runs on IO, and its JSON is parsed
 * into ShelfBook items.
 */
package com.ixmefen.browser.view.fragment

import com.drake.brv.utils.setModels
import com.drake.net.cache.CacheMode
import com.drake.net.internal.NetDeferred
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.netRequestApiDeferredPost
import com.ixmefen.browser.utils.netRequestApiDeferredRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import com.ixmefen.browser.bean.ShelfBook

internal suspend fun ShelfFragment.loadShelfBooks(scope: CoroutineScope) {
    val result =
        Api.getShelfBooks(
            bookType,
            orderType,
            bookFrom,
            readProgressType,
            classId.get(),
            1,
            30,
        )
    val cacheMode = CacheMode.READ
    val predicate = cacheMode != null
    // The uid is added only when the map has none and the stored uid is not blank.
    if(!result.containsKey("uid") && !UserDataHelper.getInstance().uid.isNullOrBlank()) result["uid"] = UserDataHelper.getInstance().uid
    // The key is built before the metadata and expired_date below are added, so it does not change
    // with each call's timestamp.
    val cacheKey = if (predicate) GSON.toJson(result) else ""
    result.put("app_version", "13.7")
    result.put("platform", "android")
    result.put("appid", "com.ixmefen.browser")
    result.put("channel", ChannelUtils.getChannel())
    result.put("open_udid", DeviceUtils.getAndroidID())
    // This is Unix seconds plus 43200: at 1,000,000 s it sends 1,043,200.
    val result1 = System.currentTimeMillis() / 1000 + 43200
    result.put("expired_date", result1.toString())
    val anyNetDeferredPost =
        API.BASE_URL.netRequestApiDeferredPost(null, cacheMode.netRequestApiDeferredRequest(null, cacheKey, result))
    // The SupervisorJob in the context becomes the async's parent in place of the scope's job. The
    // awaited value is the raw JSON string.
    val await = NetDeferred(scope.async(Dispatchers.IO + SupervisorJob(), block = anyNetDeferredPost)).await()
    val await1 = withContext(Dispatchers.IO) {
        parseShelfBookList(await) }
    val response = await1
    if (response.code == 1) {
        val data = response.data
        // initShelfBook runs on IO before the list is bound. An empty list still reaches it, but
        // the recycler's current rows stay as they are.
        withContext(Dispatchers.IO) {
            initShelfBookOnIo(data)
        }
        if (data.isNotEmpty()) {
            // 显示结果
            binding.recyclerView.setModels(data)
        }
    } else if (response.code == -10001) {
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(response.code, response.msg)
    } else throw ServerException(response.code, response.msg)
}

/**
 * This non-suspending overload only hands data to initShelfBook and makes no network call.
 */
internal fun loadShelfBooks(fragment: ShelfFragment, data: ArrayList<ShelfBook>) = fragment.initShelfBook(data)
