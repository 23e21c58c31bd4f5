/*
 * Fetches the ad filter rules for the dialog's host_2 and fills the dialog with them. It builds
 * the same request map as the other rule calls and posts it as JSON. It then parses a
 * BaseResponse<AdFilterRuleResponse> on the IO dispatcher. On code 1 it sets both switches from
 * the reply and hands the rule list to the paging layout. Any other code throws ServerException.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.PageRefreshLayout
import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.AdFilterRuleResponse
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
suspend fun CoroutineScope.loadAdFilterRules(
  dialog: AdFilterDialog,
  layout: PageRefreshLayout,
) {
  val param = Api.getAdFilterRules(dialog.host_2)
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
  val result: BaseResponse<AdFilterRuleResponse> = withContext(Dispatchers.IO) {
    val json = buildType(BaseResponse::class.java, typeOf<AdFilterRuleResponse>().javaType)
    GSON.fromJson<BaseResponse<AdFilterRuleResponse>>(response, json)
  }
  when (result.code) {
    1 -> {
      val data = result.data
      // Each switch is checked only when its status field is exactly 1; any other value, such as 0
      // or 2, leaves it off.
      dialog.binding.swFilter.isChecked = data.status == 1
      dialog.binding.swAutoSelect.isChecked = data.recommend_status == 1
      // The trailing lambda is the has-more check; returning false tells the layout this page is
      // the last, so no further load is requested.
      layout.addData(data.list) { false }
    }

    -10001 -> {
      // postValue raises the login-failure signal, then the throw ends the load as an error.
      LoginFailureLiveData.get().postValue(true)
      throw ServerException(result.code, result.msg)
    }

    else -> {
      throw ServerException(result.code, result.msg)
    }
  }
}
