/*
 * Fetches a share link for a shortcut id. It starts from the parameter map returned by
 * Api.getShortcutShareLink, adds client, device and expiry fields, and posts them as form
 * parameters to API.BASE_URL in the view model's scope. The reply is then parsed off the main
 * thread. Code 1 returns the link, and any other code throws ServerException.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.lifecycle.viewModelScope
import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun shareLinkFetch(id: String, viewModel: ShortCutViewModel): String {
    val pam = Api.getShortcutShareLink(id)
    val scope = viewModel.viewModelScope
    // A uid is added only when the map lacks one and a non-blank uid is stored, so a uid already
    // in the map is kept.
    if (!pam.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
        pam["uid"] = UserDataHelper.getInstance().uid
    }
    pam["app_version"] = "13.7"
    pam["platform"] = "android"
    pam["appid"] = "com.ixmefen.browser"
    pam["channel"] = ChannelUtils.getChannel()
    pam["open_udid"] = DeviceUtils.getAndroidID()
    // Link expires 12 hours from now, in epoch seconds
    pam["expired_date"] = (System.currentTimeMillis() / 1000 + 60 * 60 * 12).toString()

    // Each value is sent as its toString form, and await suspends until the raw response text
    // arrives.
    val s = scope.Post<String>(API.BASE_URL, block = {
        pam.forEach { (key, value) -> param(key, value.toString()) }
    }).await()
    val shortCutListResp = withContext(Dispatchers.IO) {
        GSON.fromJson<BaseResponse<HashMap<String, String>>>(
            s, buildType(BaseResponse::class.java, typeOf<HashMap<String, String>>().javaType)
        )
    }
    // Only code 1 returns a value, and a reply with no "link" entry yields an empty string rather
    // than an error.
    if (shortCutListResp.code == 1) {
        val data = shortCutListResp.data as HashMap<*, *>
        return data["link"] as String? ?: ""
    }
    // For -10001 the login failure flag is posted first, and the exception below is still thrown.
    if (shortCutListResp.code == -10001) {
        LoginFailureLiveData.get().postValue(true)
    }
    throw ServerException(shortCutListResp.code, shortCutListResp.msg)
}
