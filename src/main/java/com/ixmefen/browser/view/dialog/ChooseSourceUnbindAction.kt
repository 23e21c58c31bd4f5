/*
 * Unbinds a book source from the shelved book after the user confirms. onClick first shows a
 * confirm popup themed by night mode, and only its confirm runs the request. The request posts the
 * unbind parameters plus the shared request fields to API.BASE_URL. Code 1 reloads the dialog's
 * list through its refresh layout. Any other code throws a ServerException, after flagging a login
 * failure when the code is -10001.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.BindingAdapter
import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.DeviceUtils
import com.lxj.xpopup.XPopup
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.scopeLoading
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChooseSourceUnbindAction(
	val holder: BindingAdapter.BindingViewHolder,
	val dialog: ChooseSourceDialog,
	val item: BookSource
) : DialogAction.ActionListener {

	@OptIn(ExperimentalStdlibApi::class)
	override fun onClick() {
		XPopup.Builder(holder.context)
			.isDarkTheme(SettingManager.isNightMode()).asConfirm("提示", "是否解除绑定该源？") {
			dialog.scopeLoading {
				// A null book id is sent as an empty string, along with "del" and the item's
				// bind_id.
				val params = Api.bindSource(
					dialog.shelfBook.bookid ?: "",
					item.id,
					"del",
					item.bind_id
				)
				// 公共请求参数
				if (!params.containsKey("uid") && !UserDataHelper.instance.uid.isBlank()) {
					// A uid already in the map wins, and a blank stored uid is skipped.
					params["uid"] = UserDataHelper.instance.uid
				}
				params["app_version"] = "13.7"
				params["platform"] = "android"
				params["appid"] = "com.ixmefen.browser"
				params["channel"] = ChannelUtils.getChannel()
				params["open_udid"] = DeviceUtils.getAndroidID()
				// 12小时后过期
				params["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
				val request = Post<String>(API.BASE_URL) {
					params.forEach { (name, value) ->
						param(name, value.toString())
					}
				}.await()
				// Parsed on the IO dispatcher; only the code and msg of the reply are read.
				val response = withContext(Dispatchers.IO) {
					GSON.fromJson<BaseResponse<Any>>(request, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
				}
				// The dialog stays open, and on success its list is reloaded instead of the row
				// being removed locally.
				if (response.code == 1) {
					//刷新
					dialog.binding.pageRefresh.autoRefresh()
				} else {
					if (response.code == -10001) {
						LoginFailureLiveData.get().postValue(true)
					}
					throw ServerException(response.code, response.msg)
				}
			}
		}.show()
	}
}
