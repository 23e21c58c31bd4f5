/*
 * Loads one shortcut for a detail screen, and lets the user export it to a JSON file or add it to
 * their own list. The state flow has two sources. With no "key" in the saved state, it reads the
 * shortcut from the navigation arguments. With a key, it posts a request body to API.BASE_URL and
 * parses the "shortcut" object from the reply. Either way the shortcut lands in navArgs, which
 * addShortCut later reads for its id, so adding depends on state having loaded first.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.getValue
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.read.utils.Constant
import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.ramcosta.composedestinations.generated.navArgs
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.compose.data.repository.ShortcutRepository
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import java.io.File
import javax.inject.Inject
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

@OptIn(ExperimentalStdlibApi::class)
@HiltViewModel
class ShortcutDetailViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val shortcutRepository: ShortcutRepository
) : ViewModel() {
    var navArgs: ShortCutItem? = null

    /**
     * A cold flow turned into a StateFlow that starts at null. Its body runs once a collector
     * subscribes and emits one ShortcutDetailState, or nothing if any step throws.
     */
    val state = flow {
        val key = savedStateHandle.get<String>("key")
        // A missing or blank key means the item was passed directly as a navigation argument.
        if (key.isNullOrBlank()) {
            val shortcut = savedStateHandle.navArgs<ShortCutItem>()
            navArgs = shortcut
        } else {
            // Set before the network call so the spinner shows; it is cleared after withContext
            // returns, or by catch when a step throws.
            loadingDialog = true
            withContext(Dispatchers.IO) {
                val mapBody = Api.getShortcutDetailByKey(key)
                // A uid the Api helper already put in the body is kept; the logged-in uid is added
                // only when that key is absent and the uid is non-blank.
                if (!mapBody.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                    mapBody["uid"] = UserDataHelper.getInstance().uid
                }
                mapBody["app_version"] = "13.7"
                mapBody["platform"] = "android"
                mapBody["appid"] = "com.ixmefen.browser"
                mapBody["channel"] = ChannelUtils.getChannel()
                mapBody["open_udid"] = DeviceUtils.getAndroidID()
                // Unix seconds plus 12 * 60 * 60 = 43200, so twelve hours ahead; at 1700000000
                // this sends "1700043200".
                mapBody["expired_date"] = (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()
                val baseUrl = API.BASE_URL
                val netRequest: BodyRequest.() -> Unit = {
                    json(mapBody)
                }
                // Suspends until the raw reply arrives as a string, which is then parsed with a
                // generic type built for BaseResponse<JsonObject>.
                val jsonData = Post<String>(baseUrl, block = netRequest).await()
                val response = withContext(Dispatchers.IO) {
                    GSON.fromJson<BaseResponse<JsonObject>>(jsonData, buildType(BaseResponse::class.java, typeOf<JsonObject>().javaType))
                }
                // Code 1 is success; any other code throws ServerException into catch below, and
                // -10001 first posts true to LoginFailureLiveData.
                if (response.code == 1) {
                    val element = (response.data as JsonObject).get("shortcut")
                    val json = GSON.toJson(element)
                    // Re-serialises the "shortcut" element and reads it back as ShortCutItem. If
                    // parsing fails or yields another type, getOrNull gives null and the !! throws
                    // into catch.
                    navArgs = runCatching { GSON.fromJson<Any?>(json, object : TypeToken<ShortCutItem>() {}.type) as? ShortCutItem }.getOrNull()!!
                } else {
                    when (response.code) {
                        -10001 -> {
                            LoginFailureLiveData.get().postValue(true)
                            throw ServerException(response.code, response.msg)
                        }

                        else -> throw ServerException(response.code, response.msg)
                    }
                }
            }
            loadingDialog = false
        }
        val navArgs = navArgs!!
        val name = navArgs.name
        val desc = navArgs.desc
        val username = navArgs.username
        val avatar = navArgs.avatar
        // links, keyRules and linkRules hold JSON arrays of strings, and a null or non-list result
        // becomes an empty list. The rules are joined with "、", so ["a","b"] shows as "a、b".
        val links = GSON.fromJson<Any?>(navArgs.links, ParameterizedTypeImpl(String::class.java)) as? List<String> ?: arrayListOf()
        val linkCount = navArgs.linkCount
        val keyRules = (GSON.fromJson<Any?>(navArgs.keyRules, ParameterizedTypeImpl(String::class.java)) as? List<String> ?: arrayListOf<String>()).joinToString("、")
        val linkRules = (GSON.fromJson<Any?>(navArgs.linkRules, ParameterizedTypeImpl(String::class.java)) as? List<String> ?: arrayListOf<String>()).joinToString("、")
        val filterCount = navArgs.filterCount
        // The viewer counts as the creator only when the shortcut's uid equals the logged-in uid.
        val isCreator = navArgs.uid == UserDataHelper.getInstance().uid
        emit(ShortcutDetailState(name, desc, avatar, username, links, linkCount, keyRules, linkRules, filterCount, isCreator))
    }.flowOn(Dispatchers.IO).catch {
        // A wrong or expired share: the server's message is shown and the screen closes.
        loadingDialog = false
        shareLinkError(it)
        loadFailed = true
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Declared after state, but the flow body that sets it runs only once a subscriber appears,
     * after construction has finished.
     */
    var loadingDialog by mutableStateOf(false)

    /**
     * Becomes true when loading fails; nothing in this class sets it back to false.
     */
    var loadFailed by mutableStateOf(false)

    /**
     * Writes a subset of the item's fields to a JSON file in the cache directory, then hands that
     * file to success.
     */
    fun exportToJson(item: ShortCutItem, success: (File) -> Unit) {
        viewModelScope.execute {
            val map = hashMapOf<String, Any?>()
            map["name"] = item.name
            map["desc"] = item.desc
            map["color"] = item.color
            map["style"] = item.style
            map["links"] = item.links
            map["key_rules"] = item.keyRules
            map["link_rules"] = item.linkRules
            map["filter_count"] = item.filterCount
            map["link_count"] = item.linkCount
            // Slashes and backslashes in the name become underscores so the name stays a single
            // path segment. For example, name "a/b" with id 7 gives "a_b_7.json", and a null name
            // becomes "null".
            val file = File(Constant.DIR_CACHE, "${"${item.name}".replace('/', '_').replace('\\', '_')}_${item.id}.json")
            if (file.exists()) {
                file.delete()
            }
            FileUtils.writeFileFromString(file, GSON.toJson(map), false)
            // success is switched to the main dispatcher so callers may touch UI from it.
            withContext(Dispatchers.Main) {
                success(file)
            }
        }
    }

    /**
     * Adds the loaded shortcut to the user's own list by its id. navArgs must already be set by
     * state, otherwise the !! throws and onError shows the message.
     */
    fun addShortCut(success: () -> Unit) {
        viewModelScope.execute {
            loadingDialog = true
            val mapBody = Api.addShortcutFromUser(navArgs!!.id)
            if (!mapBody.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                mapBody["uid"] = UserDataHelper.getInstance().uid
            }
            mapBody["app_version"] = "13.7"
            mapBody["platform"] = "android"
            mapBody["appid"] = "com.ixmefen.browser"
            mapBody["channel"] = ChannelUtils.getChannel()
            mapBody["open_udid"] = DeviceUtils.getAndroidID()
            mapBody["expired_date"] = (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()
            val baseUrl = API.BASE_URL
            val netRequest: BodyRequest.() -> Unit = {
                json(mapBody)
            }
            val jsonData = Post<String>(baseUrl, block = netRequest).await()
            val response = withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<Any>>(jsonData, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
            }
            // On code 1 the spinner closes, a toast confirms, the repository is told, and success
            // runs on Main.
            if (response.code == 1) {
                val data = response.data
                loadingDialog = false
                ToastUtils.showShort("添加成功")
                shortcutRepository.addShortcut()
                withContext(Dispatchers.Main) {
                    success()
                }
            } else {
                when (response.code) {
                    -10001 -> {
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(response.code, response.msg)
                    }

                    else -> {
                        throw ServerException(response.code, response.msg)
                    }

                }
            }
        }.onError {
            // Any thrown error, including the ServerException from a non-1 code, hides the spinner
            // and shows its message as a toast.
            loadingDialog = false
            ToastUtils.showShort(it.message)
        }
    }
}
