/*
 * On confirm, the listener first asks the fragment's listener to close reading with the entered
 * text. If the shelf book has a source id, it then posts the seconds read since startReadTime to
 * the server inside a coroutine scope. The response is parsed into a BaseResponse, and only a code
 * of 1 resets startReadTime, so the next upload counts only the new time. Any failure is swallowed
 * by the catch block.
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
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WebChaptersTextListener(private val readFragment: ReadFragment) :
    DialogAction.EditActionListener {
    @OptIn(ExperimentalStdlibApi::class)
    override fun onClick(text: String?) {
        readFragment.listener?.onCloseRead(text ?: "")
        readFragment.shelfBook?.sourceid?.let { sourceId ->
            val time = System.currentTimeMillis() / 1000 - readFragment.startReadTime
            scope {
                // A zero or negative duration sends nothing and leaves startReadTime unchanged.
                if (time <= 0) return@scope
                val parameter = Api.uploadSourceStayTime(sourceId, time)
                // A uid is added only when the parameters lack one and a non-blank stored uid
                // exists.
                if (!parameter.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                    parameter["uid"] = UserDataHelper.instance.uid
                }
                parameter["app_version"] = "13.7"
                parameter["platform"] = "android"
                parameter["appid"] = "com.ixmefen.browser"
                parameter["channel"] = ChannelUtils.getChannel()
                parameter["open_udid"] = DeviceUtils.getAndroidID()
                // The expiry is 12 hours after now, which is 43200 seconds.
                parameter["expired_date"] = (System.currentTimeMillis() / 1000 + 12 * 3600).toString()
                val request = Post<String>(API.BASE_URL) {
                    json(parameter)
                }.await()
                // The raw JSON string is parsed on the IO dispatcher.
                val response = withContext(Dispatchers.IO) {
                    GSON.fromJson<BaseResponse<Any>>(
                        request,
                        buildType(BaseResponse::class.java, typeOf<Any>().javaType)
                    )
                }
                // Any code other than 1 throws, so control skips the reset below. A code of -10001
                // first posts a login failure.
                if (response.code != 1) {
                    if (response.code == -10001) {
                        LoginFailureLiveData.get().postValue(true)
                    }
                    throw ServerException(response.code, response.msg)
                }
                readFragment.startReadTime = System.currentTimeMillis() / 1000
            }.catch {
                // failures of the stay-time upload are ignored
            }
        }
    }
}
