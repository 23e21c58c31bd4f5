/*
 * A suspend extension on ChooseSourceDialog that fetches the shelf entry for the dialog's book and
 * shows it. It builds its request the same way as addBookToShelf, from the map
 * Api.getBookShelfInfo returns for the book id and the "novel" type. On code 1 it replaces the
 * dialog's shelfBook with the returned data, then rebinds the layout, reloads the cover and shows
 * the more icon. Every other code throws ServerException, and -10001 also posts a login-failure
 * flag, so callers must catch it.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.R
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

@OptIn(ExperimentalStdlibApi::class)
suspend fun ChooseSourceDialog.loadShelfBook(scope: CoroutineScope) {
    val hashMap = Api.getBookShelfInfo(shelfBook.bookid ?: "", "novel")
    if (!hashMap.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
        //加上uid
        hashMap["uid"] = UserDataHelper.getInstance().uid
    }
    hashMap["app_version"] = "13.7"
    hashMap["platform"] = "android"
    hashMap["appid"] = "com.ixmefen.browser"
    hashMap["channel"] = ChannelUtils.getChannel()
    hashMap["open_udid"] = DeviceUtils.getAndroidID()
    // The expiry is the current Unix time in seconds plus 43200, which is 12 hours ahead.
    hashMap["expired_date"] = (System.currentTimeMillis() / 1000 + 3600 * 12).toString()

    //请求参数
    val request: BodyRequest.() -> Unit = {
        hashMap.forEach { (key, value) -> param(key, value.toString()) }
    }
    val s = scope.Post<String>(API.BASE_URL, null, request).await()
    val response = withContext(Dispatchers.IO) {
        // The generic type is built by hand so that Gson fills data as a ShelfBook and not as a
        // raw map.
        GSON.fromJson<BaseResponse<ShelfBook>>(s, buildType(BaseResponse::class.java, typeOf<ShelfBook>().javaType))
    }
    when (response.code) {
        1 -> {
            // The dialog's shelfBook is assigned before the views are touched, so the binding and
            // the cover both read the freshly loaded book.
            shelfBook = response.data
            binding.m = shelfBook
            //加载封面
            binding.coverView.initView(shelfBook.book?.name, shelfBook.from, shelfBook.book?.cover, shelfBook.type)
            // The more icon is set only after a successful load, so a failed request leaves
            // whatever icon was there before.
            binding.ivMore.setImageResource(R.mipmap.ic_three_dot_more)

        }
        -10001 -> {
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(response.code, response.msg)
        }
        else -> {
            throw ServerException(response.code, response.msg)
        }
    }

}
