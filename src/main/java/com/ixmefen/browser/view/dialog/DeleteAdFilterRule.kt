/*
 * Deletes one ad filter rule on the server and, if that succeeds, removes its row from the
 * dialog's list. It fills the request map with shared client fields, posts it as JSON, parses the
 * reply as a BaseResponse on the IO dispatcher, then branches on the reply's code. It must resume
 * on the main thread, because it touches views and sets LiveData values directly.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.BindingAdapter
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.mutable
import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.AdFilterRule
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
suspend fun CoroutineScope.deleteAdFilterRule(
  adFilterRule: AdFilterRule,
  dialog: AdFilterDialog,
  holder: BindingAdapter.BindingViewHolder
) {
  val param = Api.deleteOrSelectRule(adFilterRule.id, "del", 1)
  // uid is added only when the map lacks one and the stored uid is non-blank, so a logged-out user
  // sends none.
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
  // Parsing runs on the IO dispatcher, and the function then resumes in the caller's context,
  // where the view and LiveData updates below happen.
  val result: BaseResponse<Any> = withContext(Dispatchers.IO) {
    val json = buildType(BaseResponse::class.java, typeOf<Any>().javaType)
    GSON.fromJson<BaseResponse<Any>>(response, json)
  }
  when (result.code) {
    1 -> {
      val data = result.data
      val mutable = dialog.binding.recyclerView.mutable
      // The row leaves the backing list before the adapter is notified, so the adapter's count
      // already matches when it removes that position.
      mutable.removeAt(holder.layoutPosition)
      dialog.binding.recyclerView.bindingAdapter.notifyItemRemoved(holder.layoutPosition)
      // setValue, unlike the postValue below, must run on the main thread.
      AdFilterChangedLiveData.get().value = true
    }

    -10001 -> {
      // Code -10001 signals a login failure to observers, then still throws so the caller's error
      // handling also runs.
      LoginFailureLiveData.get().postValue(true)
      throw ServerException(result.code, result.msg)
    }

    else -> {
      throw ServerException(result.code, result.msg)
    }
  }
}
