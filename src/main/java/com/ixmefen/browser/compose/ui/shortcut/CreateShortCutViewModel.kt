/*
 * Backs the screen that creates or edits a shortcut. The navigation arguments supply a
 * CreateShortCutData, which seeds the editable title and desc fields. Through updateData, the same
 * data also fills uiState with the split URL list, the two counts and the joined rule text.
 * createShortCut reads that uiState, so it does nothing until updateData has published a state. It
 * then chooses create or edit by whether id is blank, sends the request through requestApi, and
 * reports the outcome through toasts, the loadingDialog flag and the success callback.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.getValue
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.ramcosta.composedestinations.generated.navArgs
import com.ixmefen.browser.bean.CreateShortCutData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import javax.inject.Inject
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class CreateShortCutViewModel @Inject constructor(savedStateHandle: SavedStateHandle) : ViewModel() {

    //页面状态
    private val _uiState = MutableStateFlow<CreateShortCutState?>(null)
    /**
     * Stays null until the coroutine started by updateData publishes a state, and createShortCut
     * returns early while it is null.
     */
    val uiState = _uiState.asStateFlow()

    //页面数据
    var currentCreateShortCutData: CreateShortCutData =
        savedStateHandle.navArgs()


    //正在加载
    var loadingDialog: Boolean by mutableStateOf(false)

    //快捷方式名称
    var title: String by mutableStateOf(currentCreateShortCutData.title)

    /**
     * Like title, this is set once from the navigation data, and later calls to updateData do not
     * reset it.
     */
    var desc: String by mutableStateOf(currentCreateShortCutData.desc)

    init {
        // Builds the first uiState from the navigation data as soon as the ViewModel is created.
        updateData(currentCreateShortCutData)
    }

    /**
     * Turns the data into display state. url is split on newlines, so "a\nb" yields ["a","b"].
     * rulesFilters are joined with "、", so ["x","y","z"] gives "x、y、z" and an empty list gives an
     * empty string. The two counts are read from currentCreateShortCutData, not from the argument.
     */
    fun updateData(createShortCutData: CreateShortCutData) {
        viewModelScope.execute {
            val urls = createShortCutData.url.split("\n")
            val rulesFilters = createShortCutData.rulesFilters
            val stringBuilder = StringBuilder()
            rulesFilters.forEachIndexed { index, s ->
                stringBuilder.append(s)
                if (index != createShortCutData.rulesFilters.size - 1) {
                    stringBuilder.append("、")
                }
            }
            val allLinkCount = currentCreateShortCutData.allLinkCount
            val filterCount = currentCreateShortCutData.filterCount

            _uiState.value = CreateShortCutState(
                urls,
                allLinkCount,
                filterCount,
                stringBuilder.toString()
            )
        }
    }

    fun createShortCut(id: String, title: String, remark: String, success: () -> Unit) {
        //开启加载对话框
        loadingDialog = true

        //先获取页面状态，如果页面状态还没获取成功就不创建
        val uiState = uiState.value ?: return

        // A create request gets one of these nine ARGB hex strings, picked by list.random(), while
        // an edit request sends no color.
        val list = arrayOf(
            "FFE02020", // 红色（快捷方式颜色从9个颜色中随机一个）
            "FFFA6400", // 橙色
            "FFF7B500", // 黄色
            "FF6DD400", // 绿色
            "FF44D7B6", // 青绿色
            "FF32C5FF", // 蔚蓝色
            "FF0091FF", // 沉静蓝
            "FF6236FF", // 优雅紫
            "FFB620E0"  // 粉红色
        )

        viewModelScope.execute {
            //id为空说明是 创建快捷方式
            if (id.isBlank()) {
                val createShortCut = Api.createShortCut(
                    title,
                    remark,
                    uiState.urls,
                    list.random(),
                    currentCreateShortCutData.rulesFilters,
                    currentCreateShortCutData.linkFilters,
                    currentCreateShortCutData.filterCount
                )
                val response = requestApi(createShortCut)
                // Code 1 counts as success. Code -10001 also posts true to LoginFailureLiveData
                // before throwing. Any other code throws ServerException, so the onError block
                // runs and the success toast is skipped.
                if (response.code == 1) {
                    val data = response.data
                } else if (response.code == -10001) {
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(response.code, response.msg)
                } else {
                    throw ServerException(response.code, response.msg)
                }

                ToastUtils.showShort("创建成功")
            } else { //id不为空，说明为编辑快捷方式
                //将需要修改的属性传入
                val editShortCut = Api.editShortCut(
                    id,
                    title,
                    remark,
                    uiState.urls,
                    currentCreateShortCutData.rulesFilters,
                    currentCreateShortCutData.linkFilters,
                    currentCreateShortCutData.filterCount
                )

                val response = requestApi(editShortCut)
                // Uses the same response-code handling as the create branch.
                if (response.code == 1) {
                    val data = response.data
                } else if (response.code == -10001) {
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(response.code, response.msg)
                } else {
                    throw ServerException(response.code, response.msg)
                }

                ToastUtils.showShort("修改成功")
            }


            //重置对话框状态
            loadingDialog = false
            //发射成功回调
            withContext(Dispatchers.Main) {
                success()
            }

        }.onError {
            // A thrown ServerException or a failed request ends here, which clears the loading
            // flag, and success is not called.
            loadingDialog = false
        }
    }

    //补充公共参数后以POST请求接口，并解析返回结果
    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun CoroutineScope.requestApi(params: HashMap<String, Any>): BaseResponse<Any> {
        // An existing uid in params is kept; otherwise the logged-in uid is added when it is not
        // blank.
        if (!params.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
            params["uid"] = UserDataHelper.instance.uid
        }
        // The fixed fields below overwrite any keys with the same names that the caller put in
        // params.
        params["app_version"] = "13.7"
        params["platform"] = "android"
        params["appid"] = "com.ixmefen.browser"
        params["channel"] = ChannelUtils.getChannel()
        params["open_udid"] = DeviceUtils.getAndroidID()
        // Current epoch seconds plus 43200, as a string: at 1,700,000,000,000 ms this gives
        // "1700043200".
        params["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
        // Posts the map as a JSON body to API.BASE_URL and suspends until the raw response text
        // arrives.
        val json = Post<String>(API.BASE_URL) {
            json(params)
        }.await()
        // Parsing runs on the IO dispatcher with a type token for BaseResponse<Any>, so data is
        // left as an untyped value.
        return withContext(Dispatchers.IO) {
            GSON.fromJson<BaseResponse<Any>>(json, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
        }
    }


}
