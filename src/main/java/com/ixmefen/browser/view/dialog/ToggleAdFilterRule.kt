/*
 * Flips an ad filter rule's selection on the server as a suspend extension on CoroutineScope, then
 * mirrors the result in the row binding and the rule model. It builds the request map, awaits the
 * POST reply and parses it on the IO dispatcher. On code 1 it toggles the checkbox, sets the
 * status and publishes a change. Other codes throw ServerException.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.AdFilterRule
import com.ixmefen.browser.databinding.AdapterAdFilterRuleBinding
import com.ixmefen.browser.livedata.AdFilterChangedLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.toggleAdFilterRule(
    item: AdFilterRule,
    binding: AdapterAdFilterRuleBinding
) {
    val requestMap = Api.deleteOrSelectRule(
        item.id,
        "select",
        if (binding.ivCheck.isSelected) 0 else 1,
    )
    if (!requestMap.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
        requestMap["uid"] = UserDataHelper.getInstance().uid
    }
    requestMap["app_version"] = "13.7"
    requestMap["platform"] = "android"
    requestMap["appid"] = "com.ixmefen.browser"
    requestMap["channel"] = ChannelUtils.getChannel()
    requestMap["open_udid"] = DeviceUtils.getAndroidID()
    // Expiry is the current epoch seconds plus 12 × 60 × 60 = 43200.
    requestMap["expired_date"] =
        (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()
    val request = Post<String>(API.BASE_URL) {
        json(requestMap)
    }

    val reply = request.await()
    val baseResp = withContext(Dispatchers.IO) {
        GSON.fromJson<BaseResponse<Any>>(
            reply,
            buildType(
                BaseResponse::class.java,
                typeOf<Any>().javaType
            )
        )
    }
    // The binding and the model change only here, so a failed request leaves the row as it was.
    if (baseResp.code == 1) {
        val bean = baseResp.data
        //更新状态
        binding.ivCheck.isSelected = !binding.ivCheck.isSelected
        item.status = if (binding.ivCheck.isSelected) 1 else 0
        // Assigning value directly, unlike postValue, must happen on the main thread, so the
        // caller must resume on it here.
        AdFilterChangedLiveData.get().value = true
    } else if (baseResp.code == -10001) {
        //登录失效的code
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(baseResp.code, baseResp.msg)
    } else {
        throw ServerException(baseResp.code, baseResp.msg)
    }
}
