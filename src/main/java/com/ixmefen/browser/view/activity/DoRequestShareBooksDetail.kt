/*
 * Posts a share-book detail request to API.BASE_URL and returns the parsed data or throws
 * ServerException. It fills the caller's map with a uid and app and device fields, optionally sets
 * a cache mode and key, then parses the string body with Gson into BaseResponse<ShareBooksDetail>.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.ShareBooksDetail
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.doRequestShareBooksDetail(params:HashMap<String, Any>,cacheMode:CacheMode?,cacheKey:String?):ShareBooksDetail?{
    // A uid the caller already supplied wins; the stored uid is added only when it is non-blank.
    if (!params.containsKey("uid")){
        if (!UserDataHelper.getInstance().uid.isBlank()){
            params["uid"] = UserDataHelper.getInstance().uid
        }
    }
    // without an explicit key, the JSON of the base params serves as cache key
    var paramMd5 = ""
    // This runs before expired_date and the other fields are added, so the derived key stays
    // stable across calls.
    if (cacheMode!=null && cacheKey == null){
        paramMd5 = GSON.toJson(params)
    }else{
        paramMd5 = cacheKey?:""
    }
    params["app_version"] = "13.7"
    params["platform"] = "android"
    params["appid"] = "com.ixmefen.browser"
    params["channel"] = ChannelUtils.getChannel()
    params["open_udid"] = DeviceUtils.getAndroidID()
    // request expires 12 hours from now, in seconds
    val expdate = (System.currentTimeMillis() / 1000L) + 12 * 60 * 60
    params["expired_date"] = expdate.toString()

    val result = Post<String>(API.BASE_URL) {
        // With no cache mode, no key is set and paramMd5 is unused.
        if (cacheMode!=null){
            setCacheMode(cacheMode)
            if (cacheKey == null){
                setCacheKey(paramMd5)
            }else{
                setCacheKey(cacheKey)
            }
        }
        // Each value is sent as its toString form, before the four fixed params.
        for ((key, value) in params) {
            param(key, value.toString())
        }
        param("appid", 27)
        param("platform", "android")
        param("version", 187)
        param("medium", "DEFAULT")

    }.await()

    val type = buildType(BaseResponse::class.java,typeOf<ShareBooksDetail>().javaType)
    val data = withContext(Dispatchers.IO) {
        GSON.fromJson<BaseResponse<ShareBooksDetail>>(result,type)
    }
    // Code 1 returns data, possibly null; -10001 first posts true to LoginFailureLiveData; every
    // code but 1 throws ServerException.
    when (data.code) {
        1 -> return data.data
        -10001 -> {
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(data.code, data.msg)
        }
        else -> {
            throw ServerException(data.code, data.msg)
        }
    }
}
