/*
 * Sends a change-source request for the dialog's shelf book to the chosen source, parses the reply
 * on the IO dispatcher, and branches on its code. Code 1 publishes the book id and source, then
 * calls the dialog's listener. -10001 flags a login failure before throwing, and every other code
 * throws ServerException.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.livedata.ChangeBookSourceLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 换源请求，成功后通知换源结果并回调 listener
 */
suspend fun CoroutineScope.chooseSourceChange(chooseSourceDialog: ChooseSourceDialog, it: BookSource) {
    val params = Api.changeBookSource(it.sourceid, chooseSourceDialog.shelfBook.bookid, it.id)
    // A uid already in the map is kept. One is added only when the stored uid is not blank.
    if (!params.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank())
        params["uid"] = UserDataHelper.getInstance().uid
    params["app_version"] = "13.7"
    params["platform"] = "android"
    params["appid"] = "com.ixmefen.browser"
    params["channel"] = ChannelUtils.channel
    params["open_udid"] = DeviceUtils.getAndroidID()
    // Expiry is the current Unix time in seconds plus 43200, which is twelve hours ahead.
    params["expired_date"] = ((System.currentTimeMillis() / 1000) + 43200).toString()

    val result = Post<String>(API.BASE_URL) {
        params.forEach { (key, value) -> param(key, value?.toString()) }
    }.await()
    val response = withContext(Dispatchers.IO) { parseObjectResponse(result) }
    when (response.code) {
        1 -> {
            val data = response.data
            // A null book id is published as an empty string. This event is set before the
            // listener is called.
            ChangeBookSourceLiveData.get().value = Pair(chooseSourceDialog.shelfBook.bookid ?: "", it)
            chooseSourceDialog.listener?.onChooseSource(it)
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
