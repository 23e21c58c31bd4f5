/*
 * Switches a shelved book to the chosen source once the user confirms in ChooseSourceDialog.
 * onClick builds the change-source parameter map and adds the shared request fields. It then posts
 * them to API.BASE_URL and parses the reply as a BaseResponse. Only code 1 passes the item to the
 * dialog's continueListener and closes the dialog; any other code ends in a ServerException.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.scopeLoading
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChooseSourceConfirmAction(
	val dialog: ChooseSourceDialog, val item: BookSource
) : DialogAction.ActionListener {

	@OptIn(ExperimentalStdlibApi::class)
	override fun onClick() {
		dialog.scopeLoading {
			// The returned map has to be mutable, because the shared fields below are written into
			// it.
			val params = Api.changeBookSource(
				item.sourceid,
				dialog.shelfBook.bookid,
				item.id,
			)
			// 公共请求参数
			if (!params.containsKey("uid") && !UserDataHelper.instance.uid.isBlank()) {
				// A uid already in the map is kept, and a blank stored uid adds nothing.
				params["uid"] = UserDataHelper.instance.uid
			}
			params["app_version"] = "13.7"
			params["platform"] = "android"
			params["appid"] = "com.ixmefen.browser"
			params["channel"] = ChannelUtils.getChannel()
			params["open_udid"] = DeviceUtils.getAndroidID()
			// 12小时后过期
			params["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
			// Every value is sent as a string form parameter. For a clock of 1,000,000,000,000 ms,
			// expired_date is sent as 1000043200.
			val request = Post<String>(API.BASE_URL) {
				params.forEach { (name, value) ->
					param(name, value.toString())
				}
			}.await()
			// Gson parsing runs on the IO dispatcher. The data type is Any, so only code and msg
			// are read.
			val response = withContext(Dispatchers.IO) {
				GSON.fromJson<BaseResponse<Any>>(request, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
			}
			if (response.code == 1) {
				dialog.continueListener?.onChooseSource(item)
				dialog.dismissAllowingStateLoss()
			} else {
				// Code -10001 also raises the login-failure signal before the error is thrown.
				if (response.code == -10001) {
					LoginFailureLiveData.get().postValue(true)
				}
				throw ServerException(response.code, response.msg)
			}
		}
	}
}
