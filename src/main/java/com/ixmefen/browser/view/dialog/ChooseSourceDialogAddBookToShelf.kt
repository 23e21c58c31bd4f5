/*
 * A suspend extension on ChooseSourceDialog that asks the server to add the dialog's shelf book to
 * the user's shelf. It starts from the map Api.addBooksToShelf builds and adds uid when it is
 * missing and known, plus fixed client fields. It posts every entry as a string parameter to
 * API.BASE_URL and parses the reply as a BaseResponse with no data. Code 1 returns normally; any
 * other code throws ServerException, and -10001 also flags a login failure first.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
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
suspend fun ChooseSourceDialog.addBookToShelf(scope: CoroutineScope) {
    // A null bookid is sent as an empty string rather than stopping the request.
    val map = Api.addBooksToShelf(shelfBook.bookid ?: "")
    if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
        //加上uid
        map["uid"] = UserDataHelper.getInstance().uid
    }
    map["app_version"] = "13.7"
    map["platform"] = "android"
    map["appid"] = "com.ixmefen.browser"
    map["channel"] = ChannelUtils.getChannel()
    map["open_udid"] = DeviceUtils.getAndroidID()
    // Unix seconds plus 12 hours (3600 * 12 = 43200), so a clock of 1,000,000 s sends "1043200".
    map["expired_date"] = (System.currentTimeMillis() / 1000 + 3600 * 12).toString()

    //请求参数
    val request: BodyRequest.() -> Unit = {
        map.forEach { (key, value) -> param(key, value.toString()) }
    }
    val s = scope.Post<String>(API.BASE_URL, null, request).await()
    val response = withContext(Dispatchers.IO) {
        GSON.fromJson<BaseResponse<Unit>>(s, buildType(BaseResponse::class.java, typeOf<Unit>().javaType))
    }
    when (response.code) {
        1 -> {
            val data = response.data
        }
        -10001 -> {
            // postValue lets the flag be set from a background thread before the exception reaches
            // the caller.
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(response.code, response.msg)
        }
        else -> {
            throw ServerException(response.code, response.msg)
        }
    }

}
