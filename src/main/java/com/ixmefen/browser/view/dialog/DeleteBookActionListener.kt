/*
 * Deletes the dialog's shelf book on the server when the delete action is clicked, running inside
 * the dialog's loading scope. The click builds the delete parameters, adds app and device fields,
 * posts them as JSON, then parses the reply on the IO dispatcher. Code 1 notifies the dialog's
 * delete listener and dismisses the dialog; any other code throws ServerException, and -10001
 * first posts true to the login-failure LiveData.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.scopeLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteBookActionListener(private val dialog: ChooseSourceDialog) : DialogAction.ActionListener {
    override fun onClick() {
        dialog.scopeLoading {
            val bookId = dialog.shelfBook.id ?: ""
            val map = Api.deleteBook(arrayListOf(bookId))
            // The helper's uid is added only when the map has no uid yet and the stored uid is not
            // blank.
            if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                map["uid"] = UserDataHelper.getInstance().uid
            }
            map["app_version"] = "13.7"
            map["platform"] = "android"
            map["appid"] = "com.ixmefen.browser"
            map["channel"] = ChannelUtils.getChannel()
            map["open_udid"] = DeviceUtils.getAndroidID()
            // Expiry in epoch seconds: with the clock at 1,000,000 s, this yields "1043200".
            map["expired_date"] = ((System.currentTimeMillis() / 1000) + 43200).toString()
            // Request body carrying the parameter map
            val requestBlock: BodyRequest.() -> Unit = { json(map) }
            val request = Post<String>(API.BASE_URL, null, requestBlock).await()
            val response = withContext(Dispatchers.IO) { parseGenericResponse(request) }
            when (val code = response.code) {
                1 -> {
                    val data = response.data
                    dialog.deleteBookListener?.onClick()
                    dialog.dismissAllowingStateLoss()
                }
                -10001 -> {
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(code, response.msg)
                }
                else -> throw ServerException(code, response.msg)
            }
        }
    }
}
