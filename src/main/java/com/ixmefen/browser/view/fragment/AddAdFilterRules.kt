/*
 * Sends the given links to the server as filter rules for the root domain of the fragment's
 * current page, then reloads the fragment's link list on success. The request map from
 * Api.addNameToAdFilterRule gets user, app and device fields added, is posted as JSON, and the
 * reply is parsed with Gson on the IO dispatcher. Any code other than 1 ends in a ServerException,
 * and code -10001 also posts a login failure first.
 */
package com.ixmefen.browser.view.fragment

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.buildType

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 将链接添加到当前站点根域名的过滤规则
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.addAdFilterRules(webLinksDialogFragment: WebLinksDialogFragment, links: ArrayList<String>) {
    val addNameToAdFilterRule = Api.addNameToAdFilterRule("filter", WebContentUtils.getRootDomain(webLinksDialogFragment.rootUrl), links)
    // A uid already in the map is kept, and a blank stored uid is never added.
    if (!addNameToAdFilterRule.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
        addNameToAdFilterRule["uid"] = UserDataHelper.instance.uid
    }
    addNameToAdFilterRule["app_version"] = "13.7"
    addNameToAdFilterRule["platform"] = "android"
    addNameToAdFilterRule["appid"] = "com.ixmefen.browser"
    addNameToAdFilterRule["channel"] = ChannelUtils.getChannel()
    addNameToAdFilterRule["open_udid"] = DeviceUtils.getAndroidID()
    // Expiry in Unix seconds, 43200 seconds ahead: 1700000000123 ms becomes 1700000000 + 43200 =
    // 1700043200.
    addNameToAdFilterRule["expired_date"] = "${(System.currentTimeMillis() / 1000) + 43200}"
    val result = Post<String>(API.BASE_URL) {
        json(addNameToAdFilterRule)
    }.await()
    // The payload is typed as Any because only code and msg are read afterwards.
    val response = withContext(Dispatchers.IO) {
        GSON.fromJson<BaseResponse<Any>>(result, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
    }
    if (response.code == 1) {
        //添加成功,重新拉取列表
        ToastUtils.showShort("添加成功")
        webLinksDialogFragment.getLinks()
    } else if (response.code == -10001) {
        // This is posted before throwing, so observers see the login failure even though the
        // caller still gets the exception.
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(response.code, response.msg)
    } else {
        throw ServerException(response.code, response.msg)
    }
}
