/*
 * Turns a tap on a rule's clickable text into a server request that flips that rule's selection.
 * onClick takes the row's model and binding from the holder and sends the request inside the
 * dialog's loading scope. It then parses the reply on the IO dispatcher. Only on a success code
 * does it update the checkbox, the rule's status and the shared change notice. Any other code ends
 * in a ServerException and leaves the row untouched.
 */
package com.ixmefen.browser.view.dialog

import android.view.View
import com.drake.brv.BindingAdapter
import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.CustomClickableSpan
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
import com.ixmefen.browser.utils.scopeLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 勾选广告过滤规则
 */
class AdFilterRuleClickSpan(
    private val holder: BindingAdapter.BindingViewHolder,
    private val dialog: AdFilterDialog,
    color: Int
) : CustomClickableSpan(color, false) {

    @OptIn(ExperimentalStdlibApi::class)
    override fun onClick(widget: View) {
        val data = holder.getModel<AdFilterRule>()
        val binding = holder.getBinding<AdapterAdFilterRuleBinding>()

        dialog.scopeLoading {
            // The flag asks for the opposite of the current check state: a checked row sends 0 and
            // an unchecked one sends 1.
            val requestMap = Api.deleteOrSelectRule(
                data.id,
                "select",
                if (binding.ivCheck.isSelected) 0 else 1
            )
            // A uid the builder already put in the map is kept, and a blank stored uid is left
            // out.
            if (!requestMap.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                requestMap["uid"] = UserDataHelper.getInstance().uid
            }
            requestMap["app_version"] = "13.7"
            requestMap["platform"] = "android"
            requestMap["appid"] = "com.ixmefen.browser"
            requestMap["channel"] = ChannelUtils.getChannel()
            requestMap["open_udid"] = DeviceUtils.getAndroidID()
            // Expiry is now in epoch seconds plus 43200 (twelve hours), so a clock of 1000 gives
            // 44200.
            requestMap["expired_date"] = (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()
            val request = Post<String>(API.BASE_URL) {
                json(requestMap)
            }

            val reply = request.await()
            // Parsing runs on Dispatchers.IO, which keeps the GSON work off the caller's thread.
            val baseResp = withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<Any>>(
                    reply,
                    buildType(BaseResponse::class.java, typeOf<Any>().javaType)
                )
            }
            // The check is toggled only after the server confirms, so the icon stays in step with
            // the server.
            if (baseResp.code == 1) {
                val bean = baseResp.data
                //更新状态
                binding.ivCheck.isSelected = !binding.ivCheck.isSelected
                // Status mirrors the new icon state: selected gives 1, cleared gives 0.
                data.status = if (binding.ivCheck.isSelected) 1 else 0
                // postValue may be called from any thread, and it tells observers that the rule
                // set changed.
                AdFilterChangedLiveData.get().postValue(true)
            } else if (baseResp.code == -10001) {
                //登录失效的code
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(baseResp.code, baseResp.msg)
            } else {
                throw ServerException(baseResp.code, baseResp.msg)
            }
        }
    }
}
