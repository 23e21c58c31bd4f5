/*
 * Loads one page of shelf books for the current folder and adds it to the paging layout. It builds
 * params from Api.getShelfBooks using classId, the layout's page index and a page size of 30, and
 * adds the uid when it is missing. It takes a cache key from those params, then appends fixed
 * client fields and posts the request. The JSON body is parsed off the main thread into a list of
 * ShelfBook. Code 1 adds the page, and any other code throws ServerException; -10001 also posts a
 * login failure first.
 */
package com.ixmefen.browser.view.fragment

import com.drake.brv.PageRefreshLayout
import com.drake.net.Post
import com.drake.net.cache.CacheMode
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

internal suspend fun ShelfListFragment.loadShelfBooks(lifecycleScope: CoroutineScope, page: PageRefreshLayout) {
    val params = Api.getShelfBooks("", "last_time_desc", "", -1, classId, page.index, 30)
    val mode = CacheMode.REQUEST_THEN_READ
    if (!params.containsKey("uid") && !UserDataHelper.instance.uid.isBlank()) {
        params["uid"] = UserDataHelper.instance.uid
    }
    // The cache key is built from the request params before the common fields are added
    val cacheKey = GSON.toJson(params)
    // The key is taken before these fields are added, so the changing expired_date does not change
    // it and the same query reuses the same cache entry.
    params["app_version"] = "13.7"
    params["platform"] = "android"
    params["appid"] = "com.ixmefen.browser"
    params["channel"] = ChannelUtils.getChannel()
    params["open_udid"] = DeviceUtils.getAndroidID()
    // Expiry is the current time in seconds plus 43200, which is twelve hours ahead.
    params["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
    val body = lifecycleScope.Post<String>(API.BASE_URL) {
        setCacheMode(mode)
        setCacheKey(cacheKey)
        json(params)
    }.await()
    val response = withContext(Dispatchers.IO) {
        GSON.fromJson<BaseResponse<ArrayList<ShelfBook>>>(
            body,
            buildType(BaseResponse::class.java, typeOf<ArrayList<ShelfBook>>().javaType)
        )
    }
    if (response.code == 1) {
        val list = response.data
        // The empty state shows only when page 1 returns nothing, and an empty later page reports
        // no more data, which ends paging.
        page.addData(list, isEmpty = { page.index == 1 && list.isEmpty() }) { list.isNotEmpty() }
    } else {
        if (response.code == -10001) {
            //账号丢失
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(response.code, response.msg)
        } else {
            throw ServerException(response.code, response.msg)
        }
    }
}
