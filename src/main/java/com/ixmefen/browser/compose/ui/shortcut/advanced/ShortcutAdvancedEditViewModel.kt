/*
 * Holds the editable fields of one shortcut, seeded from navigation arguments and exposed as
 * Compose state, and saves them to the server. save() gathers the fields plus device and session
 * parameters into a map and posts them to the base API URL. It then parses the reply and checks
 * its code. On success it shows a toast and runs the caller's listener on the main thread; on
 * error it clears loading and toasts the message.
 */
package com.ixmefen.browser.compose.ui.shortcut.advanced

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.ramcosta.composedestinations.generated.navArgs
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@HiltViewModel
class ShortcutAdvancedEditViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Navigation arguments supply the initial field values and the id sent with every save.
     */
    private val navArgs: ShortcutAdvancedEditScreenArgs =
        savedStateHandle.navArgs()


    var desc: String by mutableStateOf(navArgs.desc)
    var url: String by mutableStateOf(navArgs.url)
    var name: String by mutableStateOf(navArgs.name)
    var keyRule: String by mutableStateOf(navArgs.keyRule)
    var linkRule: String by mutableStateOf(navArgs.linkRule)
    /**
     * Tab labels; selectedTab indexes into this list and starts at the first entry.
     */
    var tabs: SnapshotStateList<String> = mutableStateListOf(
        "目录链接","描述", "链接过滤词", "高级"
    )
    var selectedTab by mutableIntStateOf(0)
    var loading by mutableStateOf(false)

    @OptIn(ExperimentalStdlibApi::class)
    fun save(successListener: () -> Unit) {
        // Set before the request starts so the screen can show progress; only the error path sets
        // it back to false.
        loading = true
        viewModelScope.execute {
            // Each text field holds one entry per line and is sent as a JSON array. Blank lines
            // are dropped from url and the two rule fields.
            val map = Api.editShortcutAdvanced(
                navArgs.id,
                name, desc,
                GSON.toJson(url.split("\n").filter { it.isNotBlank() }),
                GSON.toJson(keyRule.split("\n").filter { it.isNotBlank() }),
                GSON.toJson(linkRule.split("\n").filter { it.isNotBlank() }),
            )
            // A uid already placed in the map is kept; the stored uid is added only when it is
            // non-blank.
            if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                map["uid"] = UserDataHelper.getInstance().uid
            }

            map["app_version"] = "13.7"
            map["platform"] = "android"
            map["appid"] = "com.ixmefen.browser"
            map["channel"] = ChannelUtils.getChannel()
            map["open_udid"] = DeviceUtils.getAndroidID()
            // Unix seconds twelve hours ahead, e.g. a current time of 1,000,000 s gives "1043200".
            map["expired_date"] = "${(System.currentTimeMillis() / 1000) + 3600 * 12}"
            // This local shadows the url property, so the request goes to the base API URL while
            // the edited url travels inside the map.
            val url: String = API.BASE_URL
            // Sends the collected fields as request parameters
            val requestBody: BodyRequest.() -> Unit = {
                map.forEach { (key, value) -> param(key, value.toString()) }
            }
            val deferred = Post<String>(url, null, requestBody)
            val responseJson: String = deferred.await()
            val baseResponse =
                withContext(context = Dispatchers.IO) {
                    // Parsed on the IO dispatcher into a BaseResponse whose data type is Any.
                    GSON.fromJson<BaseResponse<Any>>(
                        responseJson,
                        buildType(BaseResponse::class.java, typeOf<Any>().javaType)
                    )
                }
            // Only code 1 counts as success; any other code throws, so the success toast and
            // listener are skipped.
            when (baseResponse.code) {
                1 -> {
                     baseResponse.data
                }
                -10001 -> {
                    // -10001 also signals a login failure before throwing.
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(baseResponse.code, baseResponse.msg)
                }

                else -> {
                    throw ServerException(baseResponse.code, baseResponse.msg)
                }
            }
            ToastUtils.showShort("修改成功")
            // The listener always runs on the main thread, whatever thread the block was on.
            withContext(Dispatchers.Main){
                successListener()
            }
        }.onError {
            loading = false
            ToastUtils.showShort("修改失败：${it.message}")
        }
    }

}
