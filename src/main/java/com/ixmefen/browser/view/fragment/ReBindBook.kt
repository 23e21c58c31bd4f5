/*
 * Rebinds a shelf entry to another book in two POSTs to API.BASE_URL, sent one after the other.
 * The first is a rebind call. Only if it returns code 1 is a shelf-info lookup for the tapped
 * row's bookid sent. Each request gets the same shared parameters, and each reply is parsed on
 * Dispatchers.IO. The fetched ShelfBook goes to the fragment's bindBookListener before the dismiss
 * listener runs. A code other than 1 at either step throws ServerException, and -10001 also posts
 * login failure.
 */
package com.ixmefen.browser.view.fragment

import com.drake.brv.BindingAdapter
import com.drake.net.Post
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

/**
 * 重新绑定书源
 * @param holder RecyclerView ViewHolder
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.reBindBook(
    holder: BindingAdapter.BindingViewHolder,
    fragment: ShelfListFragment
) {
    val shelfBook = holder.getModel<ShelfBook>()
    // 接口
    val restRequest = Api.reBindBook(fragment.shelfBook?.bookid,shelfBook.bookid)
    // 公共参数
    if (!restRequest.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
        restRequest["uid"] = UserDataHelper.instance.uid
    }
    restRequest["app_version"] = "13.7"
    restRequest["platform"] = "android"
    restRequest["appid"] = "com.ixmefen.browser"
    restRequest["channel"] = ChannelUtils.channel
    restRequest["open_udid"] = DeviceUtils.androidID
    restRequest["expired_date"] =
        (System.currentTimeMillis() / 1000 + 60 * 60 * 12).toString()
    val responseBody = Post<String>(API.BASE_URL) { json(restRequest) }.await()
    val response = withContext(Dispatchers.IO) {
        // Only code and msg of this reply are read, so data is parsed as Any.
        GSON.fromJson<BaseResponse<Any>>(
            responseBody,
            buildType(BaseResponse::class.java, typeOf<Any>().javaType)
        )
    }
    if (response.code == 1) {
        // The shared parameters are added again below because the first set went only into
        // restRequest.
        val restRequestInfo=Api.getBookShelfInfo(shelfBook.bookid,"novel")
        // 公共参数
        if (!restRequestInfo.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
            restRequestInfo["uid"] = UserDataHelper.instance.uid
        }
        restRequestInfo["app_version"] = "13.7"
        restRequestInfo["platform"] = "android"
        restRequestInfo["appid"] = "com.ixmefen.browser"
        restRequestInfo["channel"] = ChannelUtils.channel
        restRequestInfo["open_udid"] = DeviceUtils.androidID
        // Expiry is computed afresh here, so it can be slightly later than the first request's.
        restRequestInfo["expired_date"] =
            (System.currentTimeMillis() / 1000 + 60 * 60 * 12).toString()
        val newBookInfoBody = Post<String>(API.BASE_URL) { json(restRequestInfo) }.await()
        val newBookInfoResponse = withContext(Dispatchers.IO) {
            GSON.fromJson<BaseResponse<ShelfBook>>(
                newBookInfoBody,
                buildType(BaseResponse::class.java, typeOf<ShelfBook>().javaType)
            )
        }
        if (newBookInfoResponse.code == 1) {
            // The new book reaches the listener before the dismiss listener fires.
            fragment.bindBookListener?.onBindNewBook(newBookInfoResponse.data)
            fragment.dismissListener?.onClick()
        } else if (newBookInfoResponse.code == -10001) {
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(newBookInfoResponse.code, newBookInfoResponse.msg)
        } else {
            throw ServerException(newBookInfoResponse.code, newBookInfoResponse.msg)
        }
    } else if (response.code == -10001) {
        // A rebind refused with -10001 flags login failure and throws before the lookup request is
        // sent.
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(response.code, response.msg)
    } else {
        throw ServerException(response.code, response.msg)
    }
}
