/*
 * Fetches the user's link filter rules and, on success, stores them on the fragment and opens a
 * WebLinkFilterDialog seeded with them. The request map is built the same way as in the add-rule
 * path, posted as JSON, and parsed with Gson on the IO dispatcher as a LinkFilterRuleResponse.
 * Saving in the dialog calls getLinks on the fragment, so the list reloads under the new rules.
 * Other codes throw ServerException, and -10001 also posts a login failure.
 */
package com.ixmefen.browser.view.fragment

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.LinkFilterRuleResponse
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.WebLinkFilterDialog

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取链接过滤规则并弹出过滤设置弹窗
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.fetchLinkFilterRules(webLinksDialogFragment: WebLinksDialogFragment) {
    val map = Api.getLinkFilterRules()
    // As in the add path, an existing uid is kept and a blank one is skipped.
    if (!map.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
        map["uid"] = UserDataHelper.instance.uid
    }
    map["app_version"] = "13.7"
    map["platform"] = "android"
    map["appid"] = "com.ixmefen.browser"
    map["channel"] = ChannelUtils.getChannel()
    map["open_udid"] = DeviceUtils.getAndroidID()
    map["expired_date"] = "${(System.currentTimeMillis() / 1000) + 43200}"
    val result = Post<String>(API.BASE_URL) {
        json(map)
    }.await()
    val response = withContext(Dispatchers.IO) {
        GSON.fromJson<BaseResponse<LinkFilterRuleResponse>>(result, buildType(BaseResponse::class.java, typeOf<LinkFilterRuleResponse>().javaType))
    }
    if (response.code == 1) {
        val data = response.data
        // 标记用户已使用过滤功能
        val userInfo = UserDataHelper.instance.getUserInfo()
        // Only a stored profile whose filter is 0 is changed and saved, so later fetches write
        // nothing.
        if (userInfo != null && userInfo.filter == 0) {
            userInfo.filter = 1
            UserDataHelper.instance.updateUserInfo(userInfo)
        }

        webLinksDialogFragment.linkFilterRuleResponse = data
        // If data or its fields are null, the dialog gets empty lists and general_chapter_link 0,
        // so it still opens.
        val dialog = WebLinkFilterDialog.newInstance(
                webLinksDialogFragment.linkFilterRuleResponse?.filters ?: arrayListOf(),
                webLinksDialogFragment.linkFilterRuleResponse?.reserves ?: arrayListOf(),
                webLinksDialogFragment.linkFilterRuleResponse?.general_chapter_link ?: 0)
        // The listener keeps a reference to the fragment so that the reload runs after the user
        // saves.
        dialog.setSaveListener {
            webLinksDialogFragment.getLinks()
        }
        webLinksDialogFragment.showDialogFragment(dialog)
    } else if (response.code == -10001) {
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(response.code, response.msg)
    } else {
        throw ServerException(response.code, response.msg)
    }
}
