/*
 * Registers a new account and logs the user in. The register button first checks the terms
 * checkbox and the form fields. It then posts the account data, plus device, channel and expiry
 * fields, as form parameters and parses the JSON reply into a BaseResponse of UserInfoModel. Code
 * 1 stores the user info, signals login, closes this screen and opens MainActivity. Any other code
 * is thrown as a ServerException. initData builds the agreement line with two links that open in a
 * browser, and initView sets the title and raises the keyboard.
 */
package com.ixmefen.browser.view.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.CustomClickableSpan
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.KeyboardUtils
import com.melmezo.core.utils.SpanUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.addText
import com.melmezo.core.utils.colorInt
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.UserInfoModel
import com.ixmefen.browser.databinding.RegisterActivityBinding
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.LoginLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.scopeLoading
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RegisterActivity :
	BaseBindingActivity<RegisterActivityBinding>(R.layout.register_activity) {

	@OptIn(ExperimentalStdlibApi::class)
	override fun initListener() {
		// Nothing is sent while the checkbox is unticked; the tap only shows a toast.
		binding.tvRegister.setOnClickListener {
			if (!binding.checkbox.isChecked) {
				ToastUtils.showShort("请勾选并同意服务条款和隐私政策")
				return@setOnClickListener
			}

			val username = binding.etUsername.text.toString()
			val password = binding.etPassword.text.toString()
			val rePassword = binding.etRePassword.text.toString()
			val email = binding.etEmail.text.toString()

			// Only the first failing field is reported, and whitespace-only input counts as blank.
			if (username.isBlank()) {
				ToastUtils.showShort("用户名为空")
				return@setOnClickListener
			} else if (password.isBlank()) {
				ToastUtils.showShort("密码为空")
				return@setOnClickListener
			} else if (rePassword.isBlank()) {
				ToastUtils.showShort("请再次输入密码")
				return@setOnClickListener
			} else if (password != rePassword) {
				ToastUtils.showShort("两次输入的密码不一致")
				return@setOnClickListener
			} else if (email.isBlank()) {
				ToastUtils.showShort("邮箱为空")
				return@setOnClickListener
			}

			// The network call and parsing suspend inside this block, and the ServerException
			// thrown below leaves it before finish or startActivity can run.
			scopeLoading {
				val params = Api.register(username, password, email)
				// A locally stored uid is added only when Api.register did not already put one in
				// the map and the stored value is not blank.
				if(!params.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
					params["uid"] = UserDataHelper.getInstance().uid
				}
				params["app_version"] = "13.7"
				params["platform"] = "android"
				params["appid"] = "com.ixmefen.browser"
				params["channel"] = ChannelUtils.getChannel()
				params["open_udid"] = DeviceUtils.getAndroidID()
				// Request expires 12 hours from now, in seconds
				val expiredDate = System.currentTimeMillis() / 1000 + 12 * 60 * 60
				params["expired_date"] = expiredDate.toString()
				// Every map value is sent through toString, so non-string values still go out as
				// text parameters.
				val request: BodyRequest.() -> Unit = {
					params.forEach { (key, value) -> param(key, value.toString()) }
				}
				val json = Post<String>(API.BASE_URL, block = request).await()
				// The Type is built from the raw BaseResponse class and UserInfoModel so Gson
				// fills data with a UserInfoModel, not a generic map.
				val res: BaseResponse<UserInfoModel> = withContext(Dispatchers.IO) {
					GSON.fromJson<BaseResponse<UserInfoModel>>(
						json,
						buildType(BaseResponse::class.java, typeOf<UserInfoModel>().javaType)
					)
				}
				if (res.code == 1) {
					val userInfo = res.data
					UserDataHelper.getInstance().updateUserInfo(userInfo)
					LoginLiveData.get().postValue(true)
					// With FLAG_ACTIVITY_CLEAR_TOP, if a MainActivity already exists in the task,
					// the activities above it are removed instead of a second copy being stacked.
					finish()
					startActivity(Intent(this@RegisterActivity, MainActivity::class.java).apply {
						addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
					})
				}else if(res.code == -10001) {
					// -10001 also posts a login failure before throwing the same exception as the
					// else branch.
					LoginFailureLiveData.get().postValue(true)
					throw ServerException(res.code, res.msg)
				}else {
					throw ServerException(res.code, res.msg)
				}
			}
		}
	}

	override fun initData() {
		// The two parts coloured with MainColor each get a click span that opens a web page
		// through CommonUtils.startBrowser.
		SpanUtils.with(binding.tvPrivacy)
			.addText(this, "已阅读并同意", 14, com.melmezo.core.R.color.main_text_color).setBold()
			.addText(this, "服务条款", 14, com.melmezo.core.R.color.MainColor).setBold()
			.setClickSpan(object : CustomClickableSpan(colorInt(com.melmezo.core.R.color.MainColor),false) {

				override fun onClick(widget: View) {
					CommonUtils.startBrowser(this@RegisterActivity,"https://www.reader.example/terms.php")
				}
			})
			.addText(this, "和", 14, com.melmezo.core.R.color.main_text_color).setBold()
			.addText(this, "隐私政策", 14, com.melmezo.core.R.color.MainColor).setBold()
			.setClickSpan(object : CustomClickableSpan(colorInt(com.melmezo.core.R.color.MainColor),false) {

				override fun onClick(widget: View) {
					CommonUtils.startBrowser(this@RegisterActivity,"https://www.reader.example/privacy.php")
				}
			})
			.create()
	}

	override fun initView() {
		binding.toolBar.tvTitle.text = "注册"
		// Waits 200 ms before requesting the keyboard, and lifecycleScope cancels the wait if the
		// activity is destroyed first.
		lifecycleScope.launch(Dispatchers.Main) {
			delay(200)
			KeyboardUtils.showSoftInput(binding.etUsername)
		}
	}
}
