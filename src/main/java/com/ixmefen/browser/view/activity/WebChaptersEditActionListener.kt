/*
 * Handles the dialog's edit action by passing the entered text to the fragment's close-read
 * listener, then uploading how long the user stayed on the shelf book's source. The stay time is
 * whole seconds since startReadTime. A successful upload resets startReadTime to now, so the next
 * report counts only new time. Other result codes become ServerException, which ends in the empty
 * catch.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.Post
import com.drake.net.utils.scope
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper

class WebChaptersEditActionListener(private val readFragment: ReadFragment) :
    DialogAction.EditActionListener {
    override fun onClick(text: String?) {
        readFragment.listener?.onCloseRead(text ?: "")
        readFragment.shelfBook?.let {
            it.sourceid?.let {
                // Computed before the coroutine starts. For example, startReadTime 1000 and now
                // 1090 give 90 seconds.
                val duration = System.currentTimeMillis() / 1000 - readFragment.startReadTime
                scope {
                    // A zero or negative duration sends nothing and leaves startReadTime
                    // unchanged.
                    if (duration <= 0) {
                        return@scope
                    }
                    val listDataRequest = Api.uploadSourceStayTime(it, duration)
                    // uid is added only when the map lacks it and a non-blank uid is stored.
                    if (!listDataRequest.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                        listDataRequest["uid"] = UserDataHelper.getInstance().uid
                    }
                    listDataRequest["app_version"] = "13.7"
                    listDataRequest["platform"] = "android"
                    listDataRequest["appid"] = "com.ixmefen.browser"
                    listDataRequest["channel"] = ChannelUtils.getChannel()
                    listDataRequest["open_udid"] = DeviceUtils.getAndroidID()
                    // Expiry is now plus 43200 seconds, which is twelve hours.
                    listDataRequest["expired_date"] = "${System.currentTimeMillis() / 1000 + 12 * 60 * 60}"
                    // Each map value is sent as a string form parameter, and the reply text is
                    // parsed into a BaseResponse.
                    val apiResponse: BaseResponse<Any> = parseBaseResponse(Post<String>(API.BASE_URL) { listDataRequest.forEach { (key, value) -> param(key, value.toString()) } }.await())
                    if (apiResponse.code == 1) {
                        val data = apiResponse.data
                        //上传成功，重置阅读时长
                        readFragment.startReadTime = System.currentTimeMillis() / 1000
                    } else if (apiResponse.code == -10001) {
                        // Code -10001 also signals a login failure through LoginFailureLiveData
                        // before throwing.
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(apiResponse.code, apiResponse.msg)
                    } else {
                        throw ServerException(apiResponse.code, apiResponse.msg)
                    }
                }.catch {
                }
            }
        }
    }
}
