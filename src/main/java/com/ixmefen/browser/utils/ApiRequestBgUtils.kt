/*
 * Fetches the white and black URL lists from the server and mirrors them into the local database.
 * requestWhiteBlackUrls starts a coroutine with scope and builds request fields on top of
 * Api.getWhiteBlackUrl(). It posts them as JSON, parses the reply on the IO dispatcher and, on
 * code 1, replaces both tables; any other code throws ServerException.
 */
package com.ixmefen.browser.utils

import com.drake.net.Post
import com.drake.net.utils.scope
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.WhiteBlackUrlResponse
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.BlackUrl
import com.ixmefen.browser.bean.db.entity.WhiteUrl
import com.ixmefen.browser.livedata.LoginFailureLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 本地维护黑白名单
 */
object ApiRequestBgUtils {

    //获取白名单黑名单
    @OptIn(ExperimentalStdlibApi::class)
    fun requestWhiteBlackUrls() {
        scope {
            val params = Api.getWhiteBlackUrl().apply {
                // A uid that is already present is kept, and a blank uid is never sent.
                if (this.containsKey("uid").not() && UserDataHelper.getInstance().uid.isNotBlank()) {
                    put("uid", UserDataHelper.getInstance().uid)
                }
                put("app_version", "13.7")
                put("platform", "android")
                put("appid", "com.ixmefen.browser")
                put("channel", ChannelUtils.getChannel())
                put("open_udid", DeviceUtils.getAndroidID())
                // Expiry is the current time in seconds plus 12 hours, so at 1700000000 it sends
                // "1700043200".
                put("expired_date", (System.currentTimeMillis() / 1000 + 12/*过期时间*/ * 60 * 60).toString())
            }
            val api = Post<String>(API.BASE_URL) {
                json(params)
            }
            val body = api.await()
            // 解析为 BaseResponse<WhiteBlackUrlResponse>
            val response = withContext(Dispatchers.IO) {
                // The raw BaseResponse class is combined with the WhiteBlackUrlResponse type so
                // Gson parses data as that bean.
                GSON.fromJson<BaseResponse<WhiteBlackUrlResponse>>(
                    body,
                    buildType(BaseResponse::class.java, typeOf<WhiteBlackUrlResponse>().javaType)
                )
            }
            if (response.code == 1) {
                val data = response.data

                // Each table is cleared before insert, so the local lists match the server
                // exactly, and a null list leaves that table empty.
                withContext(Dispatchers.IO) {

                    // 白名单
                    appDb.whiteUrDao.deleteAll()
                    val whiteUrs = data.white_list?.map { WhiteUrl(it) } ?: emptyList()
                    appDb.whiteUrDao.insert(whiteUrs)

                    // 黑名单
                    appDb.blackUrlDao.deleteAll()
                    val blackUrs = data.black_list?.map { BlackUrl(it) } ?: emptyList()
                    appDb.blackUrlDao.insert(blackUrs)
                }

            } else if (response.code == -10001) {
                // Observers are told of the login failure before the exception ends the coroutine.
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(response.code, response.msg)
            } else throw ServerException(response.code, response.msg)
        }
    }

}
