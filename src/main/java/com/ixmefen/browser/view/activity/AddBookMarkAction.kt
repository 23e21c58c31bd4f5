/*
 * Adds the current page as a bookmark on the server in one suspend call. perform takes the request
 * map from Api.addBookMark and adds the shared client fields. It posts the map to API.BASE_URL and
 * parses the reply on Dispatchers.IO. It then either updates the read screen or throws
 * ServerException.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.livedata.AddBookMarkLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 添加收藏操作类 */
class AddBookMarkAction(
    private val title: String,
    private val rootUrl: String,
    private val url: String,
    private val fragment: ReadFragment) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun perform(scope: CoroutineScope) {
        val params = Api.addBookMark(title, "$rootUrl/favicon.ico", url)
        // A uid is added only when Api.addBookMark did not set one and the stored uid is not
        // blank, so an existing uid is never overwritten and a blank uid is never sent from here.
        if (!params.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
            params["uid"] = UserDataHelper.getInstance().uid
        }
        params["app_version"] = "13.7"
        params["platform"] = "android"
        params["appid"] = "com.ixmefen.browser"
        params["channel"] = ChannelUtils.getChannel()
        params["open_udid"] = DeviceUtils.getAndroidID()
        // Expiry is the current Unix time in seconds plus 43200, which is 12 hours; at
        // 1,700,000,000 seconds it sends "1700043200".
        params["expired_date"] =
                ((System.currentTimeMillis() / 1000) + 60 * 60 * 12).toString()
        val responseStr = scope
            .Post<String>(API.BASE_URL) {
                // Every value, whatever its type, is sent as a string form parameter through
                // toString.
                params.forEach { (key, value) ->
                    param(
                        key,
                        value.toString()
                    )
                }
            }
            .await()

        val response = withContext(Dispatchers.IO) {
            GSON.fromJson<BaseResponse<Any>>(
                responseStr,
                buildType(BaseResponse::class.java, typeOf<Any>().javaType)
            )
        }
        // Only code 1 counts as success. MutableLiveData.value must be set on the main thread, and
        // withContext returns to the caller's dispatcher, so perform must be called from the main
        // thread.
        if (response.code == 1) {
            ToastUtils.showShort("添加成功")
            AddBookMarkLiveData.get().value = true
            fragment.readController.updateMarkStatus(true)
        } else {
            // Any other code throws ServerException with the server's code and msg. For -10001,
            // LoginFailureLiveData is posted first.
            if (response.code == -10001) {
                LoginFailureLiveData.get().postValue(true)
            }
            throw ServerException(response.code, response.msg)
        }
    }
}
