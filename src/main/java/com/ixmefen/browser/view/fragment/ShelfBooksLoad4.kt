/*
 * Requests the shelf books for the fragment's current filters, parses the reply, shows the list
 * and switches the page between empty and content states. The request runs on IO as a child of the
 * given scope, and parsing also runs on IO. A code other than 1 throws ServerException before the
 * view changes. initShelfBook processes the list before it is handed to the adapter.
 */
package com.ixmefen.browser.view.fragment

import com.drake.brv.utils.setModels
import com.drake.net.cache.CacheMode
import com.drake.net.internal.NetDeferred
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
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.netRequestApiDeferredPost
import com.ixmefen.browser.utils.netRequestApiDeferredRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

suspend fun ShelfFragment.loadShelfBooks4(scope: CoroutineScope) {
    // 加载书籍
    val params = Api.getShelfBooks(
        bookType,
        orderType,
        bookFrom,
        readProgressType,
        classId.get(),
        1,
        30
    )

    val urlStr = API.BASE_URL
    val cacheMode = CacheMode.READ
    // Only fills uid when the request has none and the stored uid is not blank.
    if (!params.containsKey("uid") && !UserDataHelper.getInstance().uid.isNullOrBlank()) {
        params["uid"] = "${UserDataHelper.getInstance().uid}"
    }

    // The JSON body is taken before the common request fields are added
    val jsonTxt = if (cacheMode != null) {
        GSON.toJson(params)
    } else {
        ""
    }
    params["app_version"] = "13.7"
    params["platform"] = "android"
    params["appid"] = "com.ixmefen.browser"
    params["channel"] = ChannelUtils.getChannel()
    params["open_udid"] = DeviceUtils.getAndroidID()
    // Epoch seconds twelve hours from now: the current millis plus 43,200,000 ms, divided by 1000.
    params["expired_date"] = "${(System.currentTimeMillis() + 12 * 60 * 60 * 1000) / 1000}"

    // SupervisorJob becomes the parent of this request, so its failure does not cancel scope and
    // is only rethrown by await.
    val netDeferred = (scope.async(Dispatchers.IO + SupervisorJob()) { netRequestApiDeferredPost(urlStr, null) { netRequestApiDeferredRequest(cacheMode, null, jsonTxt, params) } })
    val netBodyString: String = NetDeferred<String>(netDeferred).await()

    val response = withContext(Dispatchers.IO) {
        // Building the parameterized type keeps the element type, so Gson produces ShelfBook
        // objects in data.
        val parserType = buildType(BaseResponse::class.java, typeOf<ArrayList<ShelfBook>>().javaType)
        val parserData = GSON.fromJson(netBodyString, parserType) as BaseResponse<ArrayList<ShelfBook>>
        parserData
    }
    // Every non-1 code throws; -10001 first posts true to the login failure LiveData.
    if (response.code != 1) {
        if (response.code == -10001) {
            LoginFailureLiveData.get().postValue(true)
        }
        throw ServerException(response.code, response.msg)
    }

    val list = response.data
    withContext(Dispatchers.IO) {
        initShelfBook(list)
    }
    binding.recyclerView.setModels(list)
    // An empty reply still replaces the models, then shows the empty state instead of content.
    if (list.isEmpty()) binding.pageRefresh.showEmpty() else binding.pageRefresh.showContent()
}
