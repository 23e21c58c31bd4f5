/*
 * Toggles whether one ad filter rule is selected, on the server first and then in the row. The
 * requested state is the opposite of the check icon's current selection. The reply is parsed on
 * the IO dispatcher, and only code 1 changes the icon and the rule object, so a failed call leaves
 * both as they were.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.drake.net.request.BodyRequest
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
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.selectAdFilterRule(
  adFilterRule: AdFilterRule,
  binding: AdapterAdFilterRuleBinding
) {
  // Sends 1 when the icon is not selected and 0 when it is; for example, an unselected row asks
  // for 1.
  val param = Api.deleteOrSelectRule(adFilterRule.id, "select", if (binding.ivCheck.isSelected) 0 else 1)
  if (!param.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
    param["uid"] = UserDataHelper.getInstance().uid
  }
  param["app_version"] = "13.7"
  param["platform"] = "android"
  param["appid"] = "com.ixmefen.browser"
  param["channel"] = ChannelUtils.getChannel()
  param["open_udid"] = DeviceUtils.getAndroidID()
  // request stays valid for 12 hours
  param["expired_date"] = (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()
  val request: BodyRequest.() -> Unit = { json(param) }
  val response = Post<String>(API.BASE_URL, null, request).await()
  val result: BaseResponse<Any> = withContext(Dispatchers.IO) {
    val json = buildType(BaseResponse::class.java, typeOf<Any>().javaType)
    GSON.fromJson<BaseResponse<Any>>(response, json)
  }
  when (result.code) {
    1 -> {
      val data = result.data
      // Flipping the icon only after success makes the new selection match the value sent: an
      // unselected row sends 1, becomes selected, and its status becomes 1.
      binding.ivCheck.isSelected = !binding.ivCheck.isSelected
      adFilterRule.status = if (binding.ivCheck.isSelected) 1 else 0
      // Observers learn that the filter set changed; this direct setValue needs the main thread.
      AdFilterChangedLiveData.get().value = true
    }

    -10001 -> {
      // Code -10001 reports a login failure, then throws like any other non-1 code.
      LoginFailureLiveData.get().postValue(true)
      throw ServerException(result.code, result.msg)
    }

    else -> {
      throw ServerException(result.code, result.msg)
    }
  }
}
