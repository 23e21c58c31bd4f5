/*
 * Backs a settings screen that edits one shortcut's auto-translate flag and language code,
 * starting from navigation arguments. On creation it loads a bundled language list from assets,
 * then resolves the display text for the current code into showLanguage. updateLanguage repeats
 * that lookup after the user picks another code. updateAutoTranslate posts the flag, the code and
 * app/device fields as JSON, and calls the success callback on the main thread only when the
 * server answers code 1, while loadingDialog tracks the request.
 */
package com.ixmefen.browser.compose.ui.shortcut

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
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
import com.ramcosta.composedestinations.generated.destinations.SettingAutoTranslateScreenDestinationNavArgs
import com.ixmefen.browser.bean.ChooseLanguageItem
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@HiltViewModel
class SettingAutoTranslateViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext context: Context
) : ViewModel() {

    val navArgs: SettingAutoTranslateScreenDestinationNavArgs =
        savedStateHandle.navArgs<SettingAutoTranslateScreenDestinationNavArgs>()

    /**
     * Seeded once from the navigation arguments; updateAutoTranslate sends its own argument and
     * does not write this state.
     */
    var autoTranslate by mutableStateOf<Boolean>(navArgs.autoTranslate)

    /**
     * Plain field, not Compose state, so the UI observes showLanguage instead.
     */
    var lang = navArgs.lang

    var showLanguage by mutableStateOf("")
    /**
     * Filled once by init; a lookup before that finishes finds nothing and shows an empty name.
     */
    private val languages: ArrayList<ChooseLanguageItem> = ArrayList()

    var loadingDialog by mutableStateOf(false)

    init {
        viewModelScope.execute {
            val languageList =
                context.assets.open("language.txt").bufferedReader().use { it.readText() }
                    .split("\n")
            for (language in languageList) {
                // Lines split on whitespace runs, and only lines with exactly two tokens are kept;
                // the second token is the code compared against lang.
                val item = language.split("\\s+".toRegex())
                if (item.size == 2) {
                    languages.add(ChooseLanguageItem(item[0], item[1], lang == item[1]))
                }
            }
            initLanguage()
        }
    }

    fun updateLanguage(lang: String) {
        this.lang = lang
        initLanguage()
    }

    private fun initLanguage() {
        // An unknown code yields an empty display string.
        showLanguage = languages.find { it.lang == lang }?.name ?: ""
    }

    fun updateAutoTranslate(autoTranslate: Boolean, success: () -> Unit) {
        viewModelScope.execute {
            val params = Api.updateShortCutAutoTranslate(navArgs.id, if (autoTranslate) 1 else 0, lang)
            // uid is added only when the built params lack it and a non-blank uid exists.
            if (!params.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                params["uid"] = UserDataHelper.instance.uid
            }
            params["app_version"] = "13.7"
            params["platform"] = "android"
            params["appid"] = "com.ixmefen.browser"
            params["channel"] = ChannelUtils.getChannel()
            params["open_udid"] = DeviceUtils.getAndroidID()
            // Request expires 12 hours from now
            params["expired_date"] = ((System.currentTimeMillis()/1000)+3600*12).toString()
            val baseUrl = API.BASE_URL
            val request: BodyRequest.() -> Unit = { json(params) }
            val json = Post<String>(baseUrl, block = request).await()
            val response = withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<Any>>(
                    json,
                    buildType(BaseResponse::class.java, typeOf<Any>().javaType)
                )
            }
            when {
                response.code == 1 -> {

                }

                // Posts the login-failure signal, then still throws so onError shows the toast.
                response.code == -10001 -> {
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(response.code, response.msg)
                }

                else -> {
                    throw ServerException(response.code, response.msg)
                }
            }
            val data = response.data
            withContext(Dispatchers.Main) {
               // Reached only after a code-1 response.
               success.invoke()
            }
        }.onStart {
            // Cleared again in onFinally whether the request succeeds or fails.
            loadingDialog = true
        }.onError {
            ToastUtils.showShort("保存失败")
        }.onFinally {
            loadingDialog = false
        }
    }
}
