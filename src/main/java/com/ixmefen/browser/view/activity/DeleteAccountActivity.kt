/*
 * Requests account deletion by email. Tapping the delete button builds a parameter map from
 * Api.sendDeleteAccount and adds user, app and device fields. The map is posted as JSON to
 * API.BASE_URL inside scopeLoading, and the reply is parsed as BaseResponse. Code 1 shows a toast
 * telling the user to check their mail. Code -10001 flags a login failure, and every other code
 * throws ServerException.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.Post
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.ActivityDeleteAccountBinding
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.scopeLoading
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteAccountActivity :
    BaseBindingActivity<ActivityDeleteAccountBinding>(R.layout.activity_delete_account) {
    override fun initData() {
    }

    override fun initListener() {
        // 发送邮件
        binding.tvDelete.setOnClickListener {
            scopeLoading {
                val param = Api.sendDeleteAccount()
                // uid is added only when the map has none and the stored uid is not blank, so a
                // uid already supplied by Api.sendDeleteAccount is kept.
                if (!param.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) param["uid"] =
                    UserDataHelper.instance.uid
                param["app_version"] = "13.7"
                param["platform"] = "android"
                param["appid"] = "com.ixmefen.browser"
                param["channel"] = ChannelUtils.getChannel()
                param["open_udid"] = DeviceUtils.getAndroidID()
                // The expiry is the current epoch time in seconds plus 12 hours (43,200 s). For
                // example, 1,000,000 becomes "1043200".
                param["expired_date"] =
                    (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()
                val json = Post<String>(API.BASE_URL) {
                    json(param)
                }.await()
                val response: BaseResponse<Any> =
                    withContext(Dispatchers.IO) {
                        // The Type for BaseResponse<Any> is built by hand because Gson cannot
                        // recover generic arguments from a plain class literal. Parsing runs on
                        // the IO dispatcher.
                        GSON.fromJson(json, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
                    }
                when (response.code) {
                    1 -> {
                        val data = response.data
                        ToastUtils.showShort("发送成功，请注意查收邮件")
                    }

                    -10001 -> {
                        // The login-failure flag is posted before the throw, so observers still
                        // hear of it even though the exception ends this block.
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(response.code, response.msg)
                    }

                    else -> throw ServerException(response.code, response.msg)
                }
            }
        }
    }

    override fun initView() {
        binding.toolBar.tvTitle.text = "注销账号"
    }
}
