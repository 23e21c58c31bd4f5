/*
 * Requests the white and black url lists, filling the parameter map the same way as the pure mode
 * request. The JSON reply is parsed into a WhiteBlackUrlResponse, and on code 1 both the WhiteUrl
 * and BlackUrl tables are rewritten on the IO dispatcher. Code -10001 posts true to
 * LoginFailureLiveData before throwing ServerException, and every other code throws directly.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.WhiteBlackUrlResponse
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.BlackUrl
import com.ixmefen.browser.bean.db.entity.WhiteUrl
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the white and black url lists and replaces the stored ones.
 */
suspend fun CoroutineScope.requestWhiteBlackUrls() {
    val urls = Api.getWhiteBlackUrl()
    // The uid is added only when the map has none and the stored one is not blank.
    if(!urls.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()){
        urls["uid"] = UserDataHelper.getInstance().uid
    }
    urls["app_version"] = "13.7"
    urls["platform"] = "android"
    urls["appid"] = "com.ixmefen.browser"
    urls["channel"] = ChannelUtils.getChannel()
    urls["open_udid"] = DeviceUtils.getAndroidID()
    // request stays valid for 12 hours
    urls["expired_date"] = (System.currentTimeMillis() / 1000 + 60 * 60 * 12).toString()
    // The raw reply body is awaited as a string and only parsed afterwards, on the IO dispatcher.
    val str: String = Post<String>(API.BASE_URL) {
        json(urls)
    }.await()
    val response = withContext(Dispatchers.IO){
        GSON.fromJson<BaseResponse<WhiteBlackUrlResponse>>(
            str,
            buildType(BaseResponse::class.java, typeOf<WhiteBlackUrlResponse>().javaType)
        )
    }
    when(response.code){
        1 -> {
            response.data.let { data->
                withContext(Dispatchers.IO) {
                    // Unlike the pure mode request there is no empty check, so each table is
                    // cleared and a null or empty list leaves that table empty.
                    appDb.whiteUrDao.deleteAll()
                    val whiteUrls = data.white_list?.map { WhiteUrl(it) }?: listOf()
                    appDb.whiteUrDao.insert(whiteUrls)
                    appDb.blackUrlDao.deleteAll()
                    val blackUrls = data.black_list?.map { BlackUrl(it) }?: listOf()
                    appDb.blackUrlDao.insert(blackUrls)
                }
            }
        }
        -10001 -> {
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(response.code, response.msg)
        }
        else -> throw ServerException(response.code, response.msg)
    }
}
