/*
 * Handles the reading view's text action menu by copying the selected text or turning it into an
 * ad filter rule for the current page. Adding a filter runs inside scopeLoading as two POSTs in a
 * fixed order. First the new rule is sent, then the rule list for the same root domain is fetched
 * and the chapter is reloaded with it. Both requests get the same common parameters and are parsed
 * off the main thread. Each throws ServerException unless its code is 1.
 */
package com.ixmefen.browser.view.activity

import android.util.Log
import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.ClipboardUtil
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.bean.AdFilterRuleResponse
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.scopeLoading
import com.ixmefen.browser.view.widget.TextActionMenu
import com.melmezo.core.http.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class ReadFragmentTextActionListener(private val readFragment: ReadFragment) :
    TextActionMenu.OnTextActionListener {

    override fun onCopy() {
        // The selection is read before unSelectText is called at the end, after copying, showing
        // the toast and logging.
        val selectText = readFragment.readView.selectText
        ClipboardUtil.copyText(selectText)
        ToastUtils.showShort("已复制到剪贴板")
        Log.d("textActionMenu", selectText)
        readFragment.readView.unSelectText()
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun onAddFilter() {
        // The selection is captured before unSelectText. The later selectText!! throws if nothing
        // was selected, which aborts the work before any request is sent.
        val selectText = readFragment.readView.selectText
        readFragment.readView.unSelectText()
        readFragment.scopeLoading {
            val rootDomain = WebContentUtils.getRootDomain(readFragment.currUrl)
            val map = Api.addAdFilterRule(rootDomain, arrayListOf(selectText!!.trim()), "")
            // common request parameters
            if (!map.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                map["uid"] = UserDataHelper.instance.uid
            }
            map["app_version"] = "13.7"
            map["platform"] = "android"
            map["appid"] = "com.ixmefen.browser"
            map["channel"] = ChannelUtils.channel
            map["open_udid"] = DeviceUtils.getAndroidID()
            // request expires 12 hours from now, in seconds
            map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
            val request: BodyRequest.() -> Unit = { json(map) }
            val result = Post<String>(API.BASE_URL, null, request).await()
            // The response is parsed on Dispatchers.IO with data typed as Any, because only code
            // and msg decide what happens next.
            val parseBaseResponse = withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<Any>>(
                    result,
                    buildType(BaseResponse::class.java, typeOf<Any>().javaType)
                )
            }
            if (parseBaseResponse.code == 1) {
                val data = parseBaseResponse.data
            } else if (parseBaseResponse.code == -10001) {// token过期
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(parseBaseResponse.code, parseBaseResponse.msg)
            } else {
                throw ServerException(parseBaseResponse.code, parseBaseResponse.msg)
            }

            // This runs only after the add request returned code 1. The same common parameters and
            // expiry are applied as for the first request.
            val adFilterRules = Api.getAdFilterRules(WebContentUtils.getRootDomain(readFragment.currUrl))
            // common request parameters
            if (!adFilterRules.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                adFilterRules["uid"] = UserDataHelper.instance.uid
            }
            adFilterRules["app_version"] = "13.7"
            adFilterRules["platform"] = "android"
            adFilterRules["appid"] = "com.ixmefen.browser"
            adFilterRules["channel"] = ChannelUtils.channel
            adFilterRules["open_udid"] = DeviceUtils.getAndroidID()
            // request expires 12 hours from now, in seconds
            adFilterRules["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
            val rulesRequest: BodyRequest.() -> Unit = { json(adFilterRules) }
            val adFilterRulesResult = Post<String>(API.BASE_URL, null, rulesRequest).await()
            val parseRulesResponse = withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<AdFilterRuleResponse>>(
                    adFilterRulesResult,
                    buildType(BaseResponse::class.java, typeOf<AdFilterRuleResponse>().javaType)
                )
            }

            if (parseRulesResponse.code == 1) {
                // filterRules is assigned before the chapter reload is started. links is null when
                // the fragment has no arguments.
                readFragment.filterRules = parseRulesResponse.data
                readFragment.viewModel.getWebChapterContent(this, readFragment.bookInfo, readFragment.binding.flWebView, readFragment.currUrl, links = readFragment.arguments?.getParcelableArrayList("links"))
            } else if (parseRulesResponse.code == -10001) {// token过期
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(parseRulesResponse.code, parseRulesResponse.msg)
            } else {
                throw ServerException(parseRulesResponse.code, parseRulesResponse.msg)
            }
        }
    }
}
