/*
 * Shows a folder picker anchored under the folder name and fetches the folder list only while
 * shelfFolders is still null. On that fetch it posts the folder request with the same common
 * fields as the book loader. It then parses dataList into ShelfFolder objects and stores them. Any
 * server code other than 1 throws, and -10001 first posts a login failure. The popup gets a copy
 * of the stored list. Choosing a folder sets the shown name, switches classId and auto-refreshes
 * the paging layout.
 */
package com.ixmefen.browser.view.fragment

import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.google.gson.JsonObject
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.ixmefen.browser.bean.ShelfFolder
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.view.widget.BookFolderAttachView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

internal suspend fun ShelfListFragment.showBookFolders(lifecycleScope: CoroutineScope) {
    // Once shelfFolders is set, even to an empty list, later calls skip the network and reuse it.
    // A thrown error leaves it null, so the next call tries again.
    if (shelfFolders == null) {
        val params = Api.getBookFolders()
        val mode = CacheMode.REQUEST_THEN_READ
        if (!params.containsKey("uid") && !UserDataHelper.instance.uid.isBlank()) {
            params["uid"] = UserDataHelper.instance.uid
        }
        params["app_version"] = "13.7"
        params["platform"] = "android"
        params["appid"] = "com.ixmefen.browser"
        params["channel"] = ChannelUtils.getChannel()
        params["open_udid"] = DeviceUtils.getAndroidID()
        params["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
        val body = lifecycleScope.Post<String>(API.BASE_URL) {
            setCacheMode(mode)
            // The key includes uid, so each user's cached response is kept apart.
            setCacheKey("book_folder_${params["uid"]}")
            json(params)
        }.await()
        val response = withContext(Dispatchers.IO) {
            GSON.fromJson<BaseResponse<JsonObject>>(
                body,
                buildType(BaseResponse::class.java, typeOf<JsonObject>().javaType)
            )
        }
        if (response.code == 1) {
            val jsonObject = response.data
            val list = jsonObject.get("dataList")
            val type = ParameterizedTypeImpl(ShelfFolder::class.java)
            shelfFolders = ArrayList(
                if (list == null) {
                    // A missing dataList stores an empty list rather than null, so later calls do
                    // not refetch.
                    ArrayList()
                } else {
                    // A parse failure, or a result that is not a List, falls back to an empty list
                    // instead of throwing.
                    runCatching {
                        GSON.fromJson<Any>(GSON.toJson(list), type) as? List<ShelfFolder>
                    }.getOrNull() ?: ArrayList()
                }
            )
        } else {
            if (response.code == -10001) {
                //账号丢失
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(response.code, response.msg)
            } else {
                throw ServerException(response.code, response.msg)
            }
        }
    }
    val builder = XPopup.Builder(activity)
        .atView(binding.tvFolderName)
        .isDestroyOnDismiss(true)
        .hasShadowBg(false)
        .isLightStatusBar(SettingManager.isNightMode())
        .isLightNavigationBar(SettingManager.isNightMode())
        .isDarkTheme(SettingManager.isNightMode())
        .popupPosition(PopupPosition.Bottom)
    val popupView = BookFolderAttachView(
        requireContext(),
        ArrayList(shelfFolders ?: ArrayList()),
        object : BookFolderAttachView.OnBookFolderChooseListener {
            override fun onChooseBookFolder(shelfFolder: ShelfFolder) {
                binding.tvFolderName.text = shelfFolder.mc_name
                // The next book request reads classId, so it loads the chosen folder.
                classId = shelfFolder.mc_id
                binding.pageRefresh.autoRefresh()
            }
        }
    )
    builder.asCustom(popupView).show()
}
