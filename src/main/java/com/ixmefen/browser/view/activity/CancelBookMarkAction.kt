/*
 * Removes the current page's bookmark with two requests that run one after the other. The first
 * request goes through Api.checkBookMark and returns the stored CollectWeb. The second goes
 * through Api.deleteBookMark and uses that record's id. Both requests get the same client fields,
 * go to API.BASE_URL and are parsed on Dispatchers.IO. A reply whose code is not 1 stops the
 * sequence with ServerException, so the delete is never sent when the lookup fails.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.bean.CollectWeb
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

/** 取消收藏操作类 */
class CancelBookMarkAction(private val url: String, private val fragment: ReadFragment) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun perform(scope: CoroutineScope) {
        // ---------- 1. 构造“查询收藏” map ----------
        val checkMap = Api.checkBookMark(url)
        // A uid is added only when the map lacks one and the stored uid is not blank.
        if (!checkMap.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
            checkMap["uid"] = UserDataHelper.getInstance().uid
        }
        checkMap["app_version"] = "13.7"
        checkMap["platform"]    = "android"
        checkMap["appid"]       = "com.ixmefen.browser"
        checkMap["channel"]     = ChannelUtils.getChannel()
        checkMap["open_udid"]   = DeviceUtils.getAndroidID()
        // Expiry is 12 hours (43200 seconds) ahead in Unix seconds. It is computed separately for
        // each request, so the two requests can differ by the time the lookup took.
        checkMap["expired_date"] = (System.currentTimeMillis() / 1000 + 60 * 60 * 12).toString()

        // ---------- 2. 发查询请求 ----------
        val checkJson = scope.Post<String>(API.BASE_URL) {
            checkMap.forEach { (key, value) -> param(key, value.toString()) }
        }.await()

        // The reply is typed as BaseResponse of CollectWeb so that data carries the record id
        // needed for the delete.
        val checkResp = withContext(Dispatchers.IO) {
            GSON.fromJson<BaseResponse<CollectWeb>>(
                checkJson,
                buildType(BaseResponse::class.java, typeOf<CollectWeb>().javaType)
            )
        }
        if (checkResp.code != 1) {
            // For -10001, LoginFailureLiveData is posted before the throw, and the delete step is
            // skipped.
            if (checkResp.code == -10001) LoginFailureLiveData.get().postValue(true)
            throw ServerException(checkResp.code, checkResp.msg)
        }

        // ---------- 3. 拿到 id 再做删除 ----------
        val delId = checkResp.data!!.id
        // A code-1 lookup whose data is null throws NullPointerException on the line above, not
        // ServerException.
        val delMap = Api.deleteBookMark(delId)
        if (!delMap.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
            delMap["uid"] = UserDataHelper.getInstance().uid
        }
        delMap["app_version"] = "13.7"
        delMap["platform"]    = "android"
        delMap["appid"]       = "com.ixmefen.browser"
        delMap["channel"]     = ChannelUtils.getChannel()
        delMap["open_udid"]   = DeviceUtils.getAndroidID()
        delMap["expired_date"] = (System.currentTimeMillis() / 1000 + 60 * 60 * 12).toString()

        val delJson = scope.Post<String>(API.BASE_URL) {
            delMap.forEach { (key, value) -> param(key, value.toString()) }
        }.await()

        val delResp = withContext(Dispatchers.IO) {
            GSON.fromJson<BaseResponse<Any>>(
                delJson,
                buildType(BaseResponse::class.java, typeOf<Any>().javaType)
            )
        }
        // On success only the read controller's mark status is switched off. No bookmark LiveData
        // is set here, unlike the add path.
        if (delResp.code == 1) {
            ToastUtils.showShort("取消成功")
            fragment.readController.updateMarkStatus(false)
        } else {
            // A failed delete throws ServerException with the delete reply's code and msg. For
            // -10001, LoginFailureLiveData is posted first.
            if (delResp.code == -10001) LoginFailureLiveData.get().postValue(true)
            throw ServerException(delResp.code, delResp.msg)
        }
    }
}
