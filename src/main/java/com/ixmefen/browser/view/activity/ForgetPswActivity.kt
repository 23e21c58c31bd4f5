/*
 * Provides a password recovery screen. The confirm button takes an email or username and builds a
 * request map from Api.sendEmail plus app and device fields. It posts that map to API.BASE_URL,
 * parses the reply off the main thread and branches on the reply code. Code 1 shows a toast and
 * closes the screen; any other code throws ServerException, and -10001 first posts to
 * LoginFailureLiveData. A separate link opens the recovery page in an external browser.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.Post
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.RegexUtils
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.ActivityForgetPswBinding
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

/**
 * 忘记密码页面
 */
class ForgetPswActivity : BaseBindingActivity<ActivityForgetPswBinding>(R.layout.activity_forget_psw) {
    @OptIn(ExperimentalStdlibApi::class)
    override fun initListener() {
        binding.tvMore.setOnClickListener {
            //跳转浏览器
            CommonUtils.startBrowser(this, API.FORGET_PASSWORD_URL)
        }

        binding.tvConfirm.setOnClickListener {
            val content = binding.etEmail.text.toString()
            // Blank or whitespace-only input stops here with a toast, so no request is started.
            if (content.isBlank()) {
                ToastUtils.showShort("请输入邮箱或用户名")
                return@setOnClickListener
            }
            scopeLoading {
                //发送邮件接口
                val isEmail = RegexUtils.isEmail(content)
                val map = Api.sendEmail(
                    if (isEmail) "" else content,
                    if (isEmail) content else ""
                )
                // A uid already placed by sendEmail is kept; the stored uid is added only when it
                // is not blank.
                if (!map.containsKey("uid")) {
                    if (!UserDataHelper.instance.uid.isBlank()) {
                        map["uid"] = UserDataHelper.instance.uid
                    }
                }
                map["app_version"] = "13.7"
                map["platform"] = "android"
                map["appid"] = "com.ixmefen.browser"
                map["channel"] = ChannelUtils.getChannel()
                map["open_udid"] = DeviceUtils.getAndroidID()
                // Current Unix seconds plus 43200, twelve hours: at 1700000000 this gives
                // "1700043200".
                map["expired_date"] = ((System.currentTimeMillis() / 1000) + (60 * 60 * 12)).toString()
                val json = Post<String>(API.BASE_URL) {
                    // Each value is sent as its toString text, so non-string values become form
                    // strings.
                    map.forEach { (key, value) -> param(key, value.toString()) }
                }.await()
                // 在 IO 线程解析返回结果
                val response = withContext(Dispatchers.IO) {
                    // buildType supplies the full generic type BaseResponse<Any>, so Gson fills
                    // data with the generic Any type.
                    GSON.fromJson<BaseResponse<Any>>(
                        json,
                        buildType(BaseResponse::class.java, typeOf<Any>().javaType)
                    )
                }
                when (response.code) {
                    1 -> {
                        //发送成功
                        val data = response.data
                        ToastUtils.showShort("发送成功，请查看邮箱")
                        finish()
                    }
                    -10001 -> {
                        // Posted before the throw, because the throw ends this block.
                        LoginFailureLiveData.get().postValue(true)

                        //失败
                        throw ServerException(response.code, response.msg)
                    }
                    else -> {
                        throw ServerException(response.code, response.msg)
                    }
                }
            }
        }
    }

    override fun initData() {
    }

    override fun initView() {
        binding.toolBar.tvTitle.text = "找回密码"
    }
}
