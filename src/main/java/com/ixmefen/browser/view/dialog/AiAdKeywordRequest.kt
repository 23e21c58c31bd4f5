/*
 * Runs a two-step AI ad-filter flow for the dialog. It first posts text and host_2 to get a
 * recognized keyword, then posts that keyword as a new rule of type "ai". Both requests add the
 * same fixed fields and follow the same error rule: any code other than 1 throws ServerException,
 * and -10001 first posts a login failure. An empty keyword ends the flow after a toast and a hint
 * on the main thread. Success posts both refresh signals and then calls onAdFilterRuleUpdated on
 * the main thread.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.livedata.AdFilterChangedLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.RefreshAdFilterLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AdFilterDialog.aiAdKeywordRequest(scope: CoroutineScope) {
    val aiParams = Api.getAiAdKeyword(text, host_2)
    // uid is added only when Api has not set one and the stored uid is not blank, so an existing
    // value is kept.
    if (!aiParams.containsKey("uid") && !(UserDataHelper.getInstance().uid.isBlank())) {
        aiParams["uid"] = UserDataHelper.getInstance().uid
    }
    aiParams["app_version"] = "13.7"
    aiParams["platform"] = "android"
    aiParams["appid"] = "com.ixmefen.browser"
    aiParams["channel"] = ChannelUtils.getChannel()
    aiParams["open_udid"] = DeviceUtils.getAndroidID()
    // Expiry is the current Unix time in seconds plus 43200, which is twelve hours ahead; for
    // example, 1000 becomes "44200".
    aiParams["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()

    val raw = scope.Post<String>(API.BASE_URL) {
        json(aiParams)
    }.await()

    // Parsing runs on the IO dispatcher, and any parse failure propagates to the caller.
    val aiResp = withContext(Dispatchers.IO) { parseAiKeywordResponse(raw) }
    if (aiResp.code != 1) {
        if (aiResp.code == -10001) {
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(aiResp.code, aiResp.msg)
        }
        throw ServerException(aiResp.code, aiResp.msg)
    }

    val keyword = aiResp.data.keyword
    // An empty keyword returns before the add-rule request, so no rule is created.
    if (keyword.isEmpty()) {
        ToastUtils.showShort("未识别到有效关键词")
        withContext(Dispatchers.Main) {
            showNoKeywordHint()
        }
        return
    }

    // 第二步：以识别到的关键词新增过滤规则，type=ai
    val addParams = Api.addAdFilterRule(host_2, keyword, "ai")
    if (!addParams.containsKey("uid") && !(UserDataHelper.getInstance().uid.isBlank())) {
        addParams["uid"] = UserDataHelper.getInstance().uid
    }
    addParams["app_version"] = "13.7"
    addParams["platform"] = "android"
    addParams["appid"] = "com.ixmefen.browser"
    addParams["channel"] = ChannelUtils.getChannel()
    addParams["open_udid"] = DeviceUtils.getAndroidID()
    addParams["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()

    val rawAdd = scope.Post<String>(API.BASE_URL) {
        json(addParams)
    }.await()

    val addResp = withContext(Dispatchers.IO) { parseAdKeywordObjectResponse(rawAdd) }
    if (addResp.code != 1) {
        if (addResp.code == -10001) {
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(addResp.code, addResp.msg)
        } else {
            throw ServerException(addResp.code, addResp.msg)
        }
    }
    // 插入成功后刷新一次数据
    val data = addResp.data
    // 通知刷新
    RefreshAdFilterLiveData.get().postValue(true)
    AdFilterChangedLiveData.get().postValue(true)
    // The dialog callback runs on Main only after both LiveData values have been posted.
    withContext(Dispatchers.Main) {
        onAdFilterRuleUpdated()
    }
}
