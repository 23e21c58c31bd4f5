/*
 * Shows a full-screen dialog listing recommended ad filter rules for one host and lets the user
 * add any rule that is not yet added. newInstance stores the host, and both requests send it.
 * initData binds each row's icon to its add flag, then starts an automatic refresh that posts a
 * JSON request for hot rules and appends the parsed list. Tapping the icon of a row whose flag is
 * 0 posts an add request; on success the flag flips and the row is redrawn. Both requests add the
 * same common parameters and handle errors the same way: code 1 is success, -10001 also posts a
 * login failure, and any other code throws ServerException.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.melmezo.core.base.BaseBindingFullScreenDialogFragment
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.linear
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.AdFilterRule
import com.ixmefen.browser.databinding.AdapterRecommendFilterRuleBinding
import com.ixmefen.browser.databinding.DialogRecommendFilterRulesBinding
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.RefreshAdFilterLiveData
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
 * 推荐过滤规则
 */
class RecommendFilterRulesDialog : BaseBindingFullScreenDialogFragment<DialogRecommendFilterRulesBinding>(R.layout.dialog_recommend_filter_rules) {

    companion object {
        /**
         * The only way to set host from outside, because its setter is private.
         */
        fun newInstance(host: String): RecommendFilterRulesDialog {
            return RecommendFilterRulesDialog().apply {
                this.host = host
            }
        }
    }

    var host: String by arg()
        private set

    override fun initView() {
    }

    override fun initListener() {
        // Closing also dismisses when state is already saved, where dismiss() would throw.
        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun initData() {
        binding.recyclerView.linear().setup {
            addType<AdFilterRule>(R.layout.adapter_recommend_filter_rule)
            onBind {
                val itemBinding = getBinding<AdapterRecommendFilterRuleBinding>()
                val model = getModel<AdFilterRule>()
                // Only an add value of 1 shows the check mark; 0 and any other value show the plus
                // icon.
                if (model.add == 1) {
                    itemBinding.ivAdd.setImageResource(R.mipmap.ic_light_duihao)
                } else {
                    itemBinding.ivAdd.setImageResource(R.mipmap.ic_add_plus)
                }
            }
            onClick(R.id.ivAdd) { _ ->
                val model = getModel<AdFilterRule>()
                // Rows already added (add == 1) ignore taps, so a rule is never submitted twice
                // from the same row.
                if (model.add == 0) {
                    scopeLoading {
                        // A null keyword is sent as a one-element list holding an empty string.
                        val params = Api.addAdFilterRule(host, arrayListOf(model.keyword ?: ""), "")
                        // common request parameters
                        if (!params.containsKey("uid") && !UserDataHelper.getInstance().uid.isBlank()) {
                            params["uid"] = UserDataHelper.getInstance().uid
                        }
                        params["app_version"] = "13.7"
                        params["platform"] = "android"
                        params["appid"] = "com.ixmefen.browser"
                        params["channel"] = ChannelUtils.getChannel()
                        params["open_udid"] = DeviceUtils.getAndroidID()
                        // Epoch seconds plus 43200 (12 hours), e.g. 1,000,000 becomes "1043200".
                        params["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                        val result = Post<String>(API.BASE_URL) {
                            json(params)
                        }.await()
                        // Parsing runs on the IO dispatcher; execution then resumes on the calling
                        // coroutine's context.
                        val response = withContext(Dispatchers.IO) {
                            GSON.fromJson<BaseResponse<Any>>(
                                result,
                                buildType(BaseResponse::class.java, typeOf<Any>().javaType)
                            )
                        }
                        // Throwing here ends the coroutine before the flag changes, so a failed
                        // add leaves the plus icon in place.
                        if (response.code != 1) {
                            if (response.code == -10001) {
                                LoginFailureLiveData.get().postValue(true)
                            }
                            throw ServerException(response.code, response.msg)
                        }
                        // Only reached after a successful response.
                        RefreshAdFilterLiveData.get().value = true
                        // Because the click handler only gets here when add is 0, this always sets
                        // it to 1.
                        model.add = if (model.add == 1) 0 else 1
                        // Rebinding reruns onBind, which swaps the icon to the check mark.
                        notifyItemChanged(layoutPosition)
                    }
                }
            }
        }
        // Posting defers registering the refresh handler and the first load until the layout's
        // queued work has run.
        binding.pageRefresh.post {
            binding.pageRefresh.onRefresh {
                scope {
                    // Same common parameters and error handling as the add request, but errors are
                    // not shown through the loading wrapper.
                    val params = Api.getHotFilterRules(host)
                    // common request parameters
                    if (!params.containsKey("uid") && !UserDataHelper.getInstance().uid.isBlank()) {
                        params["uid"] = UserDataHelper.getInstance().uid
                    }
                    params["app_version"] = "13.7"
                    params["platform"] = "android"
                    params["appid"] = "com.ixmefen.browser"
                    params["channel"] = ChannelUtils.getChannel()
                    params["open_udid"] = DeviceUtils.getAndroidID()
                    params["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                    val result = Post<String>(API.BASE_URL) {
                        json(params)
                    }.await()
                    val response = withContext(Dispatchers.IO) {
                        GSON.fromJson<BaseResponse<ArrayList<AdFilterRule>>>(
                            result,
                            buildType(BaseResponse::class.java, typeOf<ArrayList<AdFilterRule>>().javaType)
                        )
                    }
                    if (response.code != 1) {
                        if (response.code == -10001) {
                            LoginFailureLiveData.get().postValue(true)
                        }
                        throw ServerException(response.code, response.msg)
                    }
                    // The trailing lambda returns false to report no further page, so the whole
                    // list comes from this single request.
                    addData(response.data) { false }
                }
            }.autoRefresh()
        }
    }
}
