/*
 * Sends the same change-source request as chooseSourceChange for the dialog's shelf book and
 * branches on the parsed reply code. Code 1 only calls the dialog's continueListener and publishes
 * no source-change event. -10001 flags a login failure before throwing, and any other code throws
 * ServerException.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 换源请求，成功后回调 continueListener
 */
suspend fun CoroutineScope.chooseSourceContinue(
    chooseSourceDialog: ChooseSourceDialog,
    it: BookSource
) {
    val params = Api.changeBookSource(it.sourceid, chooseSourceDialog.shelfBook.bookid, it.id)
    if (!params.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank())
        params["uid"] = UserDataHelper.getInstance().uid
    // These fixed client fields are set after Api.changeBookSource builds the map, so they
    // overwrite any matching keys it holds.
    params["app_version"] = "13.7"
    params["platform"] = "android"
    params["appid"] = "com.ixmefen.browser"
    params["channel"] = ChannelUtils.channel
    params["open_udid"] = DeviceUtils.getAndroidID()
    params["expired_date"] = ((System.currentTimeMillis() / 1000) + 43200).toString()

    val result = Post<String>(API.BASE_URL) {
        // Null values are passed to param as null, not as the text "null".
        params.forEach { (key, value) -> param(key, value?.toString()) }
    }.await()
    val response = withContext(Dispatchers.IO) { parseObjectResponse(result) }
    when (response.code) {
        1 -> {
            val data = response.data
            chooseSourceDialog.continueListener?.onChooseSource(it)
        }

        -10001 -> {
            // The failure flag is posted before the throw, so observers see it even though the
            // caller gets the exception.
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(response.code, response.msg)
        }

        else -> {
            throw ServerException(response.code, response.msg)
        }
    }
}
