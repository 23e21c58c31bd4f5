/*
 * Runs the sign-in screen. On open it asks the server whether this device is already registered
 * and offers one-tap login through a confirm dialog; the login button checks the terms checkbox
 * and both fields before posting credentials. Both requests take a parameter map from Api, add the
 * stored uid if it is absent plus fixed app, channel, device-id and expiry fields, POST them as
 * form params to API.BASE_URL and decode the string reply with GSON. Code 1 stores the user
 * through UserDataHelper, signals LoginLiveData and opens MainActivity; any other code throws
 * ServerException, and -10001 also signals LoginFailureLiveData first.
 */
package com.ixmefen.browser.view.activity

import android.content.Intent
import android.view.View
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.drake.softinput.setWindowSoftInput
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.CustomClickableSpan
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.GlideUtils
import com.melmezo.core.utils.KeyboardUtils
import com.melmezo.core.utils.SpanUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.addText
import com.melmezo.core.utils.colorInt
import com.melmezo.core.utils.execute
import com.lxj.xpopup.XPopup
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.UserInfoModel
import com.ixmefen.browser.databinding.ActivityLoginBinding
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
import kotlinx.coroutines.withContext

class LoginActivity : BaseBindingActivity<ActivityLoginBinding>(R.layout.activity_login) {
    override fun initListener() {
        binding.tvPassword.setOnClickListener { startActivity(Intent(this, ForgetPswActivity::class.java)) }
        binding.tvRegister.setOnClickListener { startActivity(Intent(this, RegisterActivity::class.java)) }
        // Checks run in order: the checkbox, then the username, then the password. The first
        // failure shows a toast and stops, so doLogin only receives non-blank values.
        // Whitespace-only input counts as blank, but accepted text is passed on untrimmed.
        binding.tvLogin.setOnClickListener {
            if (!binding.checkbox.isChecked) {
                ToastUtils.showShort("请勾选并同意服务条款和隐私政策")
                return@setOnClickListener
            }
            val username = binding.etUsername.text.toString()
            val password = binding.etPassword.text.toString()
            if (username.isBlank()) {
                ToastUtils.showShort("用户名为空")
                return@setOnClickListener
            }
            if (password.isBlank()) {
                ToastUtils.showShort("密码为空")
                return@setOnClickListener
            }
            doLogin(username, password)
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun doLogin(username: String, password: String) {
        // scopeLoading wraps the whole request, and the ServerException thrown below escapes into
        // it; its handling is up to that helper.
        scopeLoading {
            val map = Api.login(username, password)
            // A uid returned by Api.login wins. The stored uid is added only when the map has none
            // and the stored value is not blank, so a first-time user sends no uid.
            if (!map.containsKey("uid")) {
                if (UserDataHelper.getInstance().uid.isNotBlank()) {
                    map["uid"] = UserDataHelper.getInstance().uid
                }
            }
            // These fixed fields are set unconditionally, so any key of the same name coming from
            // Api.login is replaced.
            map["app_version"] = "13.7"
            map["platform"] = "android"
            map["appid"] = "com.ixmefen.browser"
            map["channel"] = ChannelUtils.getChannel()
            map["open_udid"] = DeviceUtils.getAndroidID()
            // Request expiry: 12 hours from now, in seconds
            map["expired_date"] = (System.currentTimeMillis() / 1000 + 60 * 60 * 12).toString()
            val request = Post<String>(API.BASE_URL) {
                // Every value goes through toString, so non-string map values are sent as text.
                // The reply is kept as a raw String and decoded by hand below.
                map.forEach { (key, value) -> param(key, value.toString()) }
            }.await()
            // Parse the raw response into BaseResponse<UserInfoModel> off the main thread
            val baseResponse = withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<UserInfoModel>>(
                    request,
                    buildType(BaseResponse::class.java, typeOf<UserInfoModel>().javaType)
                )
            }
            // Only code 1 counts as success. -10001 posts the extra failure signal before
            // throwing, and every other code throws directly.
            if (baseResponse.code == 1) {
                val data = baseResponse.data
                ToastUtils.showShort("登录成功")
                UserDataHelper.getInstance().updateUserInfo(data)
                LoginLiveData.get().postValue(true)
                // The MainActivity intent still launches after finish(). FLAG_ACTIVITY_CLEAR_TOP
                // reuses an existing MainActivity in the task and closes the activities above it.
                finish()
                val intent = Intent(this@LoginActivity, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            } else if (baseResponse.code == -10001) {
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(baseResponse.code, baseResponse.msg)
            } else {
                throw ServerException(baseResponse.code, baseResponse.msg)
            }
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun initData() {
        // Lets the llInput block move with the soft keyboard so the fields stay visible.
        setWindowSoftInput(binding.llInput, binding.llInput)
        // Runs when the screen opens and is tied to the activity lifecycle. It repeats doLogin's
        // request steps, but starts from Api.checkDeviceRegister's parameters.
        scopeNetLife() {
            val map = Api.checkDeviceRegister()
            if (!map.containsKey("uid")) {
                if (UserDataHelper.getInstance().uid.isNotBlank()) {
                    map["uid"] = UserDataHelper.getInstance().uid
                }
            }
            map["app_version"] = "13.7"
            map["platform"] = "android"
            map["appid"] = "com.ixmefen.browser"
            map["channel"] = ChannelUtils.getChannel()
            map["open_udid"] = DeviceUtils.getAndroidID()
            // Request expiry: 12 hours from now, in seconds
            map["expired_date"] = (System.currentTimeMillis() / 1000 + 60 * 60 * 12).toString()
            val request = Post<String>(API.BASE_URL) {
                map.forEach { (key, value) -> param(key, value.toString()) }
            }.await()
            // Parse the raw response into BaseResponse<UserInfoModel> off the main thread
            val baseResponse = withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<UserInfoModel>>(
                    request,
                    buildType(BaseResponse::class.java, typeOf<UserInfoModel>().javaType)
                )
            }
            if (baseResponse.code == 1) {
                val data = baseResponse.data
                // Code 1 stores nothing yet. User data, the login signal and navigation happen
                // only if the user confirms the dialog. Dismissing it leaves the screen open for
                // manual login.
                XPopup.Builder(this@LoginActivity)
                    .asConfirm(
                        "提示",
                        "该设备已注册，是否自动登录？"
                    ) {
                        ToastUtils.showShort("登录成功")
                        UserDataHelper.getInstance().updateUserInfo(data)
                        LoginLiveData.get().postValue(true)
                        finish()
                        val intent = Intent(this@LoginActivity, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    }.show()
            } else if (baseResponse.code == -10001) {
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(baseResponse.code, baseResponse.msg)
            } else {
                throw ServerException(baseResponse.code, baseResponse.msg)
            }
        }.catch {
            execute {
                delay(200)
                withContext(Dispatchers.Main) {
                    binding.etUsername.requestFocus()
                    KeyboardUtils.showSoftInput(binding.etUsername)
                }
            }
        }
    }

    override fun initView() {
        // Loads the logo with a corner radius of 12.
        GlideUtils.loadWithCorner(this, R.mipmap.ic_logo, binding.ivLogo, 12)
        // Each addText starts a segment that the following setBold or setClickSpan styles. The two
        // link segments get the main color and their own browser-opening span; the joining text
        // keeps the plain text color. create applies the result to tvPrivacy.
        SpanUtils.with(binding.tvPrivacy)
            .addText(this, "已阅读并同意", 14, com.melmezo.core.R.color.main_text_color)
            .setBold()
            .addText(this, "服务条款", 14, com.melmezo.core.R.color.MainColor)
            .setBold()
            .setClickSpan(object : CustomClickableSpan(colorInt(com.melmezo.core.R.color.MainColor), false) {
                // Opens the terms page in an external browser.
                override fun onClick(widget: View) {
                    CommonUtils.startBrowser(this@LoginActivity, "https://www.reader-app.example/terms.php")
                }
            })
            .addText(this, "和", 14, com.melmezo.core.R.color.main_text_color)
            .setBold()
            .addText(this, "隐私政策", 14, com.melmezo.core.R.color.MainColor)
            .setBold()
            .setClickSpan(object : CustomClickableSpan(colorInt(com.melmezo.core.R.color.MainColor), false) {
                // Opens the privacy policy page in an external browser.
                override fun onClick(widget: View) {
                    CommonUtils.startBrowser(this@LoginActivity, "https://www.reader-app.example/privacy.php")
                }
            })
            .create()
    }
}
