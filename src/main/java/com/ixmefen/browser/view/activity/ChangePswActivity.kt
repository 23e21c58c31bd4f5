/*
 * Checks the three password fields when confirm is tapped, then sends a password change request
 * and acts on the server's result code. The click handler starts from the map returned by
 * Api.updateUserInfo and adds device and app fields. Inside scopeLoading it posts the map as JSON
 * to API.BASE_URL and parses the reply with Gson as BaseResponse<Any>. A code of 1 closes the
 * screen. Any other code is thrown as ServerException, and LoginFailureLiveData is posted first
 * when the code is -10001.
 */
package com.ixmefen.browser.view.activity

import androidx.lifecycle.lifecycleScope
import com.drake.net.Post
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.KeyboardUtils
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.ActivityChangePswBinding
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.scopeLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class ChangePswActivity : BaseBindingActivity<ActivityChangePswBinding>(R.layout.activity_change_psw) {
    /**
     * The opt-in is required by typeOf<Any>().javaType, which is used to build the Gson type
     * below.
     */
    @OptIn(ExperimentalStdlibApi::class)
    override fun initListener() {
        binding.tvConfirm.setOnClickListener {
            val oldPsw = binding.etOldPsw.text.toString()
            val newPsw = binding.etNewPsw.text.toString()
            val repeatNewPsw = binding.etRepeatNewPsw.text.toString()
            // Checks run in order and stop at the first failure with a toast. isBlank also rejects
            // input made only of spaces, but non-blank values are sent unchanged, surrounding
            // spaces included.
            if (oldPsw.isBlank()) {
                ToastUtils.showShort("请输入旧密码")
                return@setOnClickListener
            }
            if (newPsw.isBlank()) {
                ToastUtils.showShort("请输入新密码")
                return@setOnClickListener
            }
            if (repeatNewPsw.isBlank()) {
                ToastUtils.showShort("请再次输入新密码")
                return@setOnClickListener
            }
            if (newPsw != repeatNewPsw) {
                ToastUtils.showShort("两次输入的密码不一致")
                return@setOnClickListener
            }
            scopeLoading {
                val data = Api.updateUserInfo(oldPsw, newPsw).apply {
                    // uid is added only when the map lacks it and a non-blank uid is stored, so a
                    // value already put by updateUserInfo is kept.
                    if (!containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                        put("uid", UserDataHelper.getInstance().uid)
                    }
                    put("app_version", "13.7")
                    put("platform", "android")
                    put("appid", "com.ixmefen.browser")
                    put("channel", ChannelUtils.getChannel())
                    put("open_udid", DeviceUtils.getAndroidID())
                    // Epoch seconds plus 43200, which is twelve hours ahead: at 1700000000 seconds
                    // the field is "1700043200".
                    put("expired_date", ((System.currentTimeMillis() / 1000) + 43200).toString())
                }
                // Post the parameters to the API endpoint and parse the wrapped response
                val body = Post<String>(API.BASE_URL) {
                    json(data)
                }.await()
                // Parsing runs on the IO dispatcher, and Gson gets a type that buildType forms
                // from BaseResponse and Any, so the data field stays untyped.
                val response = withContext(Dispatchers.IO) {
                    GSON.fromJson<BaseResponse<Any>>(
                        body,
                        buildType(BaseResponse::class.java, typeOf<Any>().javaType)
                    )
                }
                if (response.code == 1) {
                    ToastUtils.showShort("修改成功")
                    finish()
                } else {
                    // Session expired: notify observers about the login failure
                    if (response.code == -10001) {
                        LoginFailureLiveData.get().postValue(true)
                    }
                    // Throwing ends the block without finishing the activity, so the user stays on
                    // the form.
                    throw ServerException(response.code, response.msg)
                }
            }
        }
    }

    override fun initView() {
        binding.toolBar.tvTitle.text = "修改密码"
        // The coroutine is tied to lifecycleScope, so it is cancelled if the activity is destroyed
        // during the 200 ms wait before the keyboard is requested.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(200)
            KeyboardUtils.showSoftInput(binding.etOldPsw)
        }
    }

    override fun initData() {
    }


}
