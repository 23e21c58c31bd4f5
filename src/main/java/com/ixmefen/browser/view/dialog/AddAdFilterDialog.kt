/*
 * A full-screen dialog where the user types ad-filter rules for one host and posts them to the
 * server. initView fills the help text, and initListener wires the close and add buttons. Adding
 * builds a parameter map, sends it, and parses the JSON reply. On success it signals two LiveData
 * flags, shows a toast and closes the dialog. Any other reply code is thrown as a ServerException.
 */
package com.ixmefen.browser.view.dialog

import android.view.View
import com.drake.net.Post
import com.melmezo.core.base.BaseBindingFullScreenDialogFragment
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.CustomClickableSpan
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.SpanUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.addText
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.colorInt
import com.ixmefen.browser.R
import com.ixmefen.browser.databinding.DialogAddAdFilterBinding
import com.ixmefen.browser.livedata.AdFilterChangedLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.RefreshAdFilterLiveData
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

class AddAdFilterDialog :
    BaseBindingFullScreenDialogFragment<DialogAddAdFilterBinding>(R.layout.dialog_add_ad_filter) {
    /**
     * The site the rules apply to. newInstance sets it, and the add request reads it.
     */
    private var host: String by arg()

    companion object {
        // Creates the dialog with its host already set, before it is shown.
        fun newInstance(host: String): AddAdFilterDialog {
            return AddAdFilterDialog().apply {
                this.host = host
            }
        }
    }

    override fun initData() {
    }

    /**
     * Builds the three-part help text into tvRule. Nothing is built when the fragment has no
     * activity.
     */
    override fun initView() {
        activity?.let {
            SpanUtils.with(binding.tvRule)
                .addText(it, "1. 从推荐规则里添加", 13, com.melmezo.core.R.color.main_text_color)
                .append("\n")
                .addText(it, "系统根据算法筛选了该页面值得过滤的规则，在", 13, com.melmezo.core.R.color.main_text_color)
                .addText(it, "推荐规则", 13, com.melmezo.core.R.color.MainColor)
                .setBold()
                .setClickSpan(object :
                    CustomClickableSpan(it.colorInt(com.melmezo.core.R.color.MainColor), true) {
                    override fun onClick(widget: View) {
                        // The highlighted text has no click action
                    }
                })
                .addText(it, "里选择添加", 13, com.melmezo.core.R.color.main_text_color)
                .append("\n")
                .addText(it, "2. 在浏览页面中添加", 13, com.melmezo.core.R.color.main_text_color)
                .append("\n")
                .addText(it, "你可以在页面中长按选取文本或者图片在菜单中选择“添加到广告过滤”。", 13, com.melmezo.core.R.color.main_text_color)
                .append("\n")
                .append("\n")
                .addText(it, "3. 手动输入", 13, com.melmezo.core.R.color.main_text_color)
                .addText(
                    it,
                    "在以下输入框内输入需要在此网站过滤的关键词，点击添加以完成。每行一个，支持正则。",
                    13,
                    com.melmezo.core.R.color.main_text_color
                )
                .create()
        }
    }

    override fun initListener() {
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Each tap sends the whole input box as one request.
        binding.tvAdd.setOnClickListener {
            val text = binding.etRule.text.toString()
            // Blank or whitespace-only input sends nothing.
            if (text.isBlank()) return@setOnClickListener
            // One rule per line, trimmed. Empty lines stay as empty strings, so "a\n\nb" gives
            // ["a", "", "b"].
            val patterns = text.split("\n").map { it.trim() }
            scopeLoading {
                val params = Api.addAdFilterRule(host, patterns, "")
                // The current user's uid is added only when the map has no uid yet and the stored
                // uid is not blank.
                if (!params.containsKey("uid")
                    && UserDataHelper.getInstance().uid.isNotBlank()
                ) {
                    params["uid"] = UserDataHelper.getInstance().uid
                }
                // These fixed client fields overwrite any same-named keys that Api.addAdFilterRule
                // put in the map.
                params["app_version"] = "13.7"
                params["platform"] = "android"
                params["appid"] = "com.ixmefen.browser"
                params["channel"] = ChannelUtils.getChannel()
                params["open_udid"] = DeviceUtils.getAndroidID()
                // Request expires 12 hours from now, in seconds
                params["expired_date"] = (System.currentTimeMillis() / 1000 + (12 * 60 * 60)).toString()
                // Every value is sent as its toString form. await suspends until the raw response
                // body arrives.
                val json = Post<String>(API.BASE_URL) {
                    params.forEach { (key, value) -> param(key, value.toString()) }
                }.await()
                // The JSON is parsed off the main thread into BaseResponse<Any>, with the generic
                // type built explicitly by buildType.
                val response: BaseResponse<Any> = withContext(Dispatchers.IO) {
                    GSON.fromJson<BaseResponse<Any>>(
                        json,
                        buildType(BaseResponse::class.java, typeOf<Any>().javaType)
                    )
                }
                // Code 1 means the rules were added. Both flags are set to true so observers
                // reload the filters, and then the dialog closes.
                if (response.code == 1) {
                    val result = response.data
                    RefreshAdFilterLiveData.get().value = true
                    AdFilterChangedLiveData.get().value = true
                    ToastUtils.showShort("添加成功")
                    dismissAllowingStateLoss()
                } else if (response.code == -10001) {
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(
                        response.code,
                        response.msg
                    )
                } else {
                    // Any other code throws with the server's code and message, and the dialog
                    // stays open.
                    throw ServerException(
                        response.code,
                        response.msg
                    )
                }
            }
        }
    }
}
