/*
 * Handles the confirm action of an edit dialog in ReadFragment: it passes the entered text to the
 * fragment's close-read listener, then reports how long the current shelf book has been read. The
 * report runs in a network scope. It adds user, app and device fields to the parameters from
 * Api.uploadSourceStayTime, awaits the request and parses the reply as a BaseResponse. Only a
 * reply code of 1 restarts the fragment's reading timer.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.utils.scope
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
import com.ixmefen.browser.utils.netRequestApiDeferred
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenIndexEditListener(private val fragment: ReadFragment) : DialogAction.EditActionListener {
    @OptIn(ExperimentalStdlibApi::class)
    override fun onClick(text: String?) {
        fragment.listener?.onCloseRead(text ?: "")
        //上报阅读时间
        fragment.shelfBook?.let {
            val sourceid = it.sourceid ?: return
            // Whole seconds since startReadTime, which is kept in epoch seconds; for example, a
            // start of 940 and a current time of 1000 give 60.
            val time = (System.currentTimeMillis() / 1000) - fragment.startReadTime
            scope {
                if (time <= 0L) return@scope
                val params = Api.uploadSourceStayTime(sourceid, time)
                if (!params.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) params["uid"] = UserDataHelper.instance.uid
                params["app_version"] = "13.7"
                params["platform"] =  "android"
                params["appid"] = "com.ixmefen.browser"
                params["channel"] = ChannelUtils.getChannel()
                params["open_udid"] =  DeviceUtils.getAndroidID()
                // Epoch seconds 12 hours (12 * 3600 = 43200 s) after the current time, sent as a
                // string.
                params["expired_date"] = (System.currentTimeMillis() / 1000 + 12 * 3600).toString()
                val json: String = netRequestApiDeferred(params = params).await()
                val response: BaseResponse<Any> = withContext(Dispatchers.IO) {
                    GSON.fromJson(json, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
                }
                if (response.code != 1) {
                    // -10001: login expired
                    if (response.code == -10001) LoginFailureLiveData.get().postValue(true)
                    // Throwing leaves the block before startReadTime is reset, so the next report
                    // still counts from the old start.
                    throw ServerException(response.code, response.msg)
                }
                // Restarting the timer only after a successful reply keeps each reported span from
                // overlapping the one before it.
                fragment.startReadTime = (System.currentTimeMillis() / 1000)
            }.catch {
            }
        }
    }
}
