/*
 * Shows a bottom dialog that fetches the user's shelf folders by POST and lets exactly one be
 * checked, and on save either passes that folder to a listener or posts a request moving the given
 * book ids into it. initData configures the list and calls getBookFolder, which the loading view
 * also calls again on retry. Both requests add the same common parameters, parse the reply as a
 * BaseResponse with Gson on the IO dispatcher, and treat code 1 as success; code -10001 also posts
 * true to LoginFailureLiveData before throwing a ServerException.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.google.gson.JsonObject
import com.melmezo.core.base.BaseBindingBottomDialogFragment
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.argOrDefault
import com.melmezo.core.utils.linear
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShelfFolder
import com.ixmefen.browser.databinding.DialogChooseBookFolderBinding
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.RefreshShelfLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.scopeLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 选择书单收藏到哪个文件夹，或者选择将书籍移动到哪个文件夹
 * chooseFolderOnly 表示仅仅选择文件夹，不移动
 */
class ChooseBookFolderDialog : BaseBindingBottomDialogFragment<DialogChooseBookFolderBinding>(
    R.layout.dialog_choose_book_folder
) {

    companion object {
        /**
         * Values are set through the property delegates declared below. chooseFolderOnly defaults
         * to false, which makes saving send a move request for ids.
         */
        fun newInstance(
            ids: ArrayList<String>,
            chooseFolderOnly: Boolean = false
        ): ChooseBookFolderDialog {
            val dialog = ChooseBookFolderDialog()
            dialog.ids = ids
            dialog.chooseFolderOnly = chooseFolderOnly
            return dialog
        }
    }

    /**
     * Book ids sent to changeBookFolder. They are read only when chooseFolderOnly is false.
     */
    private var ids by arg<ArrayList<String>>()
    private var chooseFolderOnly by argOrDefault(false)

    /**
     * Called only in folder-only mode. If it is null, saving just dismisses the dialog.
     */
    private var listener: OnChooseBookFolderListener? = null

    fun setListener(listener: OnChooseBookFolderListener) {
        this.listener = listener
    }

    override fun initView() {
    }

    override fun initListener() {
        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }
        binding.tvSave.setOnClickListener {
            // The adapter is in single mode, so this list holds at most one folder, and first()
            // and [0] below pick the same item.
            val selectedItems = binding.recyclerView.bindingAdapter.getCheckedModels<ShelfFolder>()
            if (selectedItems.isEmpty()) {
                ToastUtils.showShort("请选择一个书单")
            } else {
                if (chooseFolderOnly) {
                    listener?.onChooseFolder(selectedItems.first())
                    dismissAllowingStateLoss()
                } else {
                    // Dismissal happens only on code 1, so any thrown ServerException leaves the
                    // dialog open for another attempt.
                    scopeLoading {
                        val param = Api.changeBookFolder(
                            ids,
                            selectedItems[0].mc_id
                        )
                        // 公共请求参数
                        if (!param.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                            param["uid"] = UserDataHelper.instance.uid
                        }
                        param["app_version"] = "13.7"
                        param["platform"] = "android"
                        param["appid"] = "com.ixmefen.browser"
                        param["channel"] = ChannelUtils.getChannel()
                        param["open_udid"] = DeviceUtils.getAndroidID()
                        // Current epoch seconds plus 43200, as a string. For example, at 1000000
                        // seconds this sends "1043200".
                        param["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                        val changeResultJson = Post<String>(API.BASE_URL) {
                            json(param)
                        }.await()
                        val changeResult = withContext(Dispatchers.IO) {
                            GSON.fromJson<BaseResponse<Any>>(
                                changeResultJson,
                                buildType(BaseResponse::class.java, typeOf<Any>().javaType)
                            )
                        }
                        if (changeResult.code == 1) {
                            ToastUtils.showShort("保存成功")
                            // Set on the main thread before dismissing, so observers refresh the
                            // shelf after a successful move.
                            RefreshShelfLiveData.get().value = true
                            dismissAllowingStateLoss()
                        } else if (changeResult.code == -10001) {
                            LoginFailureLiveData.get().postValue(true)
                            throw ServerException(changeResult.code, changeResult.msg)
                        } else {
                            throw ServerException(changeResult.code, changeResult.msg)
                        }
                    }
                }
            }
        }

    }

    override fun initData() {
        // Registers ShelfFolder rows in single-check mode. Row clicks only ever check an item, so
        // tapping the checked row again leaves it selected.
        binding.recyclerView.linear().setup {
            singleMode = true
            addType<ShelfFolder>(R.layout.adapter_choose_shelf_folder)
            onClick(R.id.item) {
                setChecked(layoutPosition, true)
            }
            // Mirrors the adapter's check state into the model's select flag, and notifyChange
            // updates the bound row.
            onChecked { position, checked, allChecked ->
                val item = getModel<ShelfFolder>(position)
                item.select = checked
                item.notifyChange()
            }
        }
        getBookFolder()
        // Retry reruns the whole fetch, including the default entry and the common parameters.
        binding.loadingView.setListener { getBookFolder() }
    }

    override fun needExpand(): Boolean = true

    override fun needFullscreen(): Boolean = true

    private fun getBookFolder() {
        scopeNetLife {
            binding.loadingView.showLoading()
            // 仅选择文件夹时在最前面加上默认文件夹
            val data = if (chooseFolderOnly)
                listOf(ShelfFolder(0, null, "默认", 0, 0, false))
            else
                listOf()
            val param = Api.getBookFolders()
            // 公共请求参数
            if (!param.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                param["uid"] = UserDataHelper.instance.uid
            }
            param["app_version"] = "13.7"
            param["platform"] = "android"
            param["appid"] = "com.ixmefen.browser"
            param["channel"] = ChannelUtils.getChannel()
            param["open_udid"] = DeviceUtils.getAndroidID()
            param["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
            val folderResultJson = Post<String>(API.BASE_URL) {
                json(param)
            }.await()
            val folderResult = withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<JsonObject>>(
                    folderResultJson,
                    buildType(BaseResponse::class.java, typeOf<JsonObject>().javaType)
                )
            }
            val folders = mutableListOf<ShelfFolder>()
            if (folderResult.code == 1) {
                folders.addAll(parseFolders(folderResult.data))
            } else if (folderResult.code == -10001) {
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(folderResult.code, folderResult.msg)
            } else {
                throw ServerException(folderResult.code, folderResult.msg)
            }
            // The list is replaced only after a successful parse. When an error is thrown, this
            // line and hideLoading are skipped and the catch block shows the message.
            binding.recyclerView.models = data + folders
            binding.loadingView.hideLoading()
        }.catch {
            // Any failure in the scope ends here, including ServerException and network errors.
            // The text is "加载失败：" followed by the exception message.
            binding.loadingView.showError("加载失败：" + it.message)
        }
    }

    /**
     * Re-serializes the dataList element and parses it again as a list of ShelfFolder. A missing
     * key, a parse failure, or a non-list result all yield an empty list, so a malformed body
     * shows no folders instead of an error.
     */
    private fun parseFolders(body: JsonObject): List<ShelfFolder> {
        val listStr = body["dataList"] ?: return arrayListOf()
        return runCatching {
            GSON.fromJson<Any?>(
                GSON.toJson(listStr),
                ParameterizedTypeImpl(ShelfFolder::class.java)
            ) as? List<ShelfFolder>
        }.getOrNull() ?: arrayListOf()
    }

    /**
     * Receives the checked folder in folder-only mode. This can be the local default entry with id
     * 0.
     */
    interface OnChooseBookFolderListener {
        fun onChooseFolder(selectedFolder: ShelfFolder)
    }
}
