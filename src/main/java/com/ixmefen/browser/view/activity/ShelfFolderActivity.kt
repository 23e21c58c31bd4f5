/*
 * Shows the user's shelf folders in a list and lets the user create, reorder, pin, rename and
 * delete them through the server. initView sets up the toolbar, initListener connects the
 * toolbar's right button to a create dialog, and initData sets up the adapter, drag-to-sort, the
 * per-row action popup and the pull-to-refresh loader that fills the list. Every request follows
 * one path: an Api helper builds a parameter map, common fields are added, the map is posted as
 * form parameters to API.BASE_URL, and the string reply is parsed into BaseResponse on
 * Dispatchers.IO. A code of 1 counts as success, -10001 posts to LoginFailureLiveData and then
 * throws, and any other code throws ServerException. Successful changes set
 * RefreshBookFolderLiveData so other observers can reload.
 */
package com.ixmefen.browser.view.activity

import androidx.recyclerview.widget.ItemTouchHelper
import com.drake.brv.BindingAdapter
import com.drake.brv.listener.DefaultItemTouchCallback
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.drake.net.utils.scopeNetLife
import com.google.gson.JsonObject
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.visible
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShelfFolder
import com.ixmefen.browser.databinding.ActivityShelfFolderBinding
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.RefreshBookFolderLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.scopeLoading
import com.ixmefen.browser.view.widget.BookFolderActionAttachView
import java.util.Collections
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The toolBar, pageRefresh and recyclerView views used below are reached through the binding that
 * the base class creates from activity_shelf_folder.
 */
class ShelfFolderActivity :BaseBindingActivity<ActivityShelfFolderBinding>(R.layout.activity_shelf_folder) {
    /**
     * The create dialog is built on each tap and destroyed on dismiss, so each dialog starts with
     * an empty input field.
     */
    override fun initListener() {
        binding.toolBar.llRight.setOnClickListener {
            val popupView = XPopup.Builder(this)
                .hasStatusBarShadow(false)
                .isDestroyOnDismiss(true)
                .autoOpenSoftInput(true)
                .isDarkTheme(SettingManager.isNightMode())
                .asInputConfirm("创建书单", null, null, "请输入书单名称"){
                    // Names of 11 or more characters get a toast, and the lambda returns before
                    // any request is made. An empty name is not rejected here and is sent as it
                    // is.
                    if (it.length>10){
                        ToastUtils.showShort("名称长度不能超过10")
                        return@asInputConfirm
                    }
                    // The request runs in a lifecycle-bound scope from the net library. A
                    // ServerException thrown below ends this coroutine, so the list is not
                    // refreshed and nothing else runs after the throw.
                    scopeNetLife {
                        //创建书单
                        val params = Api.createBookFolder(it)

                        // The uid is added only when the Api helper did not supply one and the
                        // stored uid is not blank. A user with a blank uid therefore sends no uid
                        // field, and a uid put in by the helper is never overwritten.
                        if (params.containsKey("uid").not() && UserDataHelper.getInstance().uid.isNotBlank()) {
                            params["uid"] = UserDataHelper.getInstance().uid
                        }

                        // These fixed fields are set on every call and replace any value the
                        // helper stored under the same keys.
                        params["app_version"] = "13.7"
                        params["platform"] = "android"
                        params["appid"] = "com.ixmefen.browser"
                        params["channel"] = ChannelUtils.getChannel()
                        params["open_udid"] = DeviceUtils.getAndroidID()
                        // expired_date is a Unix time in seconds, twelve hours ahead: 12 * 60 * 60
                        // = 43200 is added to the current second count, so a call at 1,000,000 s
                        // sends "1043200".
                        params["expired_date"] = (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()

                        // Each map value goes through toString, so non-string values from the
                        // helper are sent as their string form. await suspends until the raw
                        // response body arrives.
                        val request = Post<String>(API.BASE_URL) {
                            for ((key, value) in params) {
                                param(key, value.toString())
                            }
                        }.await()
                        // Only the Gson parse moves to the IO dispatcher. The type passed combines
                        // BaseResponse with Any because this reply's data is not read.
                        val baseResponse = withContext(Dispatchers.IO) {
                            GSON.fromJson<BaseResponse<Any>>(request, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
                        }
                        // autoRefresh runs the onRefresh block registered in initData, so the list
                        // reloads from the server. The LiveData value is assigned directly, which
                        // needs the main thread; the coroutine resumes on its original dispatcher
                        // after withContext.
                        if (baseResponse.code==1){
                            binding.pageRefresh.autoRefresh()
                            RefreshBookFolderLiveData.get().value = true
                        }else if (baseResponse.code==-10001){
                            // postValue is used for the login failure, and the throw that follows
                            // marks the call as failed so no success steps run.
                            LoginFailureLiveData.get().postValue(true)
                            throw  ServerException(baseResponse.code, baseResponse.msg)
                        }else {
                            throw  ServerException(baseResponse.code, baseResponse.msg)
                        }
                    }
                }
            popupView.show()
        }
    }

    /**
     * Configures the list adapter, the drag sorting and the row actions, then registers the loader
     * that fills the list.
     */
    override fun initData() {
        binding.recyclerView.linear().setup {
           // ShelfFolder is the only registered model type, so the casts to ShelfFolder below hold
           // for every row the adapter shows.
           addType<ShelfFolder>(R.layout.adapter_book_folder_manager_item)

            // DefaultItemTouchCallback moves rows as they are dragged. onDrag is overridden so the
            // order now held in the adapter's models is sent to the server.
            itemTouchHelper = ItemTouchHelper(object : DefaultItemTouchCallback() {
                override fun onDrag(
                    source: BindingAdapter.BindingViewHolder,
                    target: BindingAdapter.BindingViewHolder
                ) {
                    // Save the new order of all folders after a drag
                    val list = binding.recyclerView.bindingAdapter.models?.mapIndexed { index, any ->
                        (any as ShelfFolder).run {
                            // Each folder becomes a map of its mc_id and a 1-based order, so rows
                            // [A, B, C] send A=1, B=2, C=3. A null model list yields an empty
                            // list, and the request is still made.
                            HashMap<String, String>().apply {
                                put("id", this@run.mc_id.toString())
                                put("order", (index+1).toString())
                            }
                        }
                    }?: mutableListOf()
                    // The explicit receiver is needed because inside the callback object, this
                    // refers to the ItemTouchHelper callback and not the activity.
                    this@ShelfFolderActivity.scopeLoading{
                        // Api.sortBookFolder gets every folder, not only the two rows involved in
                        // the drag, so the server receives a complete ordering each time.
                        val params = Api.sortBookFolder(list)

                        if (params.containsKey("uid").not() && UserDataHelper.getInstance().uid.isNotBlank()) {
                            params["uid"] = UserDataHelper.getInstance().uid
                        }

                        params["app_version"] = "13.7"
                        params["platform"] = "android"
                        params["appid"] = "com.ixmefen.browser"
                        params["channel"] = ChannelUtils.getChannel()
                        params["open_udid"] = DeviceUtils.getAndroidID()
                        params["expired_date"] = (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()

                        val request = Post<String>(API.BASE_URL) {
                            for ((key, value) in params) {
                                param(key, value.toString())
                            }
                        }.await()
                        val baseResponse = withContext(Dispatchers.IO) {
                            GSON.fromJson<BaseResponse<Any>>(request, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
                        }
                        // Unlike create, rename and delete, a successful sort does not call
                        // autoRefresh; the adapter already shows the dragged order, and only
                        // RefreshBookFolderLiveData is set.
                        if (baseResponse.code==1){
                            RefreshBookFolderLiveData.get().value = true
                        }else if (baseResponse.code==-10001){
                            LoginFailureLiveData.get().postValue(true)
                            throw  ServerException(baseResponse.code, baseResponse.msg)
                        }else {
                            throw  ServerException(baseResponse.code, baseResponse.msg)
                        }
                    }
                }
            })

            // Inside this onClick block, modelPosition and getModel refer to the row whose
            // ivAction icon was tapped. onTop, onRename and onDelete all depend on that row.
            onClick(R.id.ivAction){
                // The popup is anchored to the tapped row's ivAction view and asks to open below
                // it. The status bar, navigation bar and theme flags all follow the night-mode
                // setting.
                val popupView = XPopup.Builder(this@ShelfFolderActivity)
                    .atView(findView(R.id.ivAction))
                    .isDestroyOnDismiss(true)
                    .hasShadowBg(false)
                    .isLightStatusBar(SettingManager.isNightMode())
                    .isLightNavigationBar(SettingManager.isNightMode())
                    .isDarkTheme(SettingManager.isNightMode())
                    .popupPosition(PopupPosition.Bottom) // 优先显示在Target的下方
                    .asCustom(
                        BookFolderActionAttachView(this@ShelfFolderActivity,
                            onTop = {
                                //置顶
                                Collections.rotate(this@setup.models?.subList(0, this@onClick.modelPosition + 1), 1)
                                this@setup.notifyDataSetChanged()

                                val list = binding.recyclerView.bindingAdapter.models?.mapIndexed { index, any ->
                                    (any as ShelfFolder).run {
                                        // The rotation above moves the tapped folder to the front
                                        // and shifts the others down. [A, B, C, D] with C pinned
                                        // becomes [C, A, B, D], which is then sent as orders 1 to
                                        // 4. The list is read after notifyDataSetChanged, so it
                                        // already reflects the rotation.
                                        HashMap<String, String>().apply {
                                            put("id", this@run.mc_id.toString())
                                            put("order", (index+1).toString())
                                        }
                                    }
                                }?: mutableListOf()
                                this@ShelfFolderActivity.scopeLoading{
                                    // Pinning reuses the sort request with the rotated list. If
                                    // the first row is pinned, subList(0, 1) holds one item, so
                                    // the rotation changes nothing and the same order is still
                                    // sent.
                                    val params = Api.sortBookFolder(list)

                                    if (params.containsKey("uid").not() && UserDataHelper.getInstance().uid.isNotBlank()) {
                                        params["uid"] = UserDataHelper.getInstance().uid
                                    }

                                    params["app_version"] = "13.7"
                                    params["platform"] = "android"
                                    params["appid"] = "com.ixmefen.browser"
                                    params["channel"] = ChannelUtils.getChannel()
                                    params["open_udid"] = DeviceUtils.getAndroidID()
                                    params["expired_date"] = (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()

                                    val request = Post<String>(API.BASE_URL) {
                                        for ((key, value) in params) {
                                            param(key, value.toString())
                                        }
                                    }.await()
                                    val baseResponse = withContext(Dispatchers.IO) {
                                        GSON.fromJson<BaseResponse<Any>>(request, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
                                    }
                                    // As with dragging, success leaves the locally rotated list in
                                    // place instead of reloading it.
                                    if (baseResponse.code==1){
                                        RefreshBookFolderLiveData.get().value = true
                                    }else if (baseResponse.code==-10001){
                                        LoginFailureLiveData.get().postValue(true)
                                        throw  ServerException(baseResponse.code, baseResponse.msg)
                                    }else {
                                        throw  ServerException(baseResponse.code, baseResponse.msg)
                                    }
                                }

                            }, onRename = {
                                //重命名
                                XPopup.Builder(this@ShelfFolderActivity)
                                    .hasStatusBarShadow(false)
                                    .isDestroyOnDismiss(true)
                                    .autoOpenSoftInput(true)
                                    .isDarkTheme(SettingManager.isNightMode())
                                    .asInputConfirm("重命名书单", null, getModel<ShelfFolder>().mc_name, "请输入书单名称"){
                                        // The same 10-character limit as creation applies. The
                                        // input is prefilled with the row's current mc_name, so an
                                        // unedited confirm sends the old name.
                                        if (it.length>10){
                                            ToastUtils.showShort("名称长度不能超过10")
                                            return@asInputConfirm
                                        }
                                        scopeNetLife {
                                            //重命名
                                            val params = Api.renameBookFolderName(it, getModel<ShelfFolder>().mc_id)

                                            if (params.containsKey("uid").not() && UserDataHelper.getInstance().uid.isNotBlank()) {
                                                params["uid"] = UserDataHelper.getInstance().uid
                                            }

                                            params["app_version"] = "13.7"
                                            params["platform"] = "android"
                                            params["appid"] = "com.ixmefen.browser"
                                            params["channel"] = ChannelUtils.getChannel()
                                            params["open_udid"] = DeviceUtils.getAndroidID()
                                            params["expired_date"] = (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()

                                            val request = Post<String>(API.BASE_URL) {
                                                for ((key, value) in params) {
                                                    param(key, value.toString())
                                                }
                                            }.await()
                                            val baseResponse = withContext(Dispatchers.IO) {
                                                GSON.fromJson<BaseResponse<Any>>(request, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
                                            }
                                            if (baseResponse.code==1){
                                                // The list is reloaded after a rename, so the shown
                                                // name comes from the server's reply and not from
                                                // the typed text.
                                                binding.pageRefresh.autoRefresh()
                                                RefreshBookFolderLiveData.get().value = true
                                            }else if (baseResponse.code==-10001){
                                                LoginFailureLiveData.get().postValue(true)
                                                throw  ServerException(baseResponse.code, baseResponse.msg)
                                            }else {
                                                throw  ServerException(baseResponse.code, baseResponse.msg)
                                            }
                                        }
                                    }
                                    .show()
                            }, onDelete = {
                                //删除分组
                                XPopup.Builder(this@ShelfFolderActivity)
                                    .isDarkTheme(SettingManager.isNightMode())
                                    .asConfirm("提示","确定删除吗？"){
                                        // The request is sent only from the confirm callback;
                                        // cancelling the dialog sends nothing.
                                        scopeNetLife {
                                            //删除
                                            val params = Api.deleteBookFolder(getModel<ShelfFolder>().mc_id)

                                            if (params.containsKey("uid").not() && UserDataHelper.getInstance().uid.isNotBlank()) {
                                                params["uid"] = UserDataHelper.getInstance().uid
                                            }

                                            params["app_version"] = "13.7"
                                            params["platform"] = "android"
                                            params["appid"] = "com.ixmefen.browser"
                                            params["channel"] = ChannelUtils.getChannel()
                                            params["open_udid"] = DeviceUtils.getAndroidID()
                                            params["expired_date"] = (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()

                                            val request = Post<String>(API.BASE_URL) {
                                                for ((key, value) in params) {
                                                    param(key, value.toString())
                                                }
                                            }.await()
                                            val baseResponse = withContext(Dispatchers.IO) {
                                                GSON.fromJson<BaseResponse<Any>>(request, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
                                            }
                                            if (baseResponse.code==1){
                                                // After deletion the whole list is reloaded rather
                                                // than the row being removed locally, so the
                                                // positions shown match the server.
                                                binding.pageRefresh.autoRefresh()
                                                RefreshBookFolderLiveData.get().value = true
                                            }else if (baseResponse.code==-10001){
                                                LoginFailureLiveData.get().postValue(true)
                                                throw  ServerException(baseResponse.code, baseResponse.msg)
                                            }else {
                                                throw  ServerException(baseResponse.code, baseResponse.msg)
                                            }
                                        }
                                    }.show()
                            })
                    )
                popupView.show()
            }
        }
        // Registration and the first autoRefresh are deferred with post, so they run after the
        // current UI message and not during initData.
        binding.pageRefresh.post {
            binding.pageRefresh.onRefresh {
                // The result of the whole expression is assigned to the adapter's models. If a
                // ServerException is thrown, no assignment happens and the rows already shown stay
                // in place.
                scope {
                    //书单列表
                    binding.recyclerView.bindingAdapter.models =

                        Api.getBookFolders().also {

                            // The common fields are added inside also, so the same map flows on
                            // into let and is posted.
                            if (it.containsKey("uid").not() && UserDataHelper.getInstance().uid.isNotBlank()) {
                                it["uid"] = UserDataHelper.getInstance().uid
                            }

                            it["app_version"] = "13.7"
                            it["platform"] = "android"
                            it["appid"] = "com.ixmefen.browser"
                            it["channel"] = ChannelUtils.getChannel()
                            it["open_udid"] = DeviceUtils.getAndroidID()
                            it["expired_date"] = (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()

                        }.let { params ->
                            val request = Post<String>(API.BASE_URL) {
                                for ((key, value) in params) {
                                    param(key, value.toString())
                                }
                            }.await()
                            val baseResponse = withContext(Dispatchers.IO) {
                                // Here data is parsed as a JsonObject because the folder list sits
                                // under its dataList member.
                                GSON.fromJson<BaseResponse<JsonObject>>(request, buildType(BaseResponse::class.java, typeOf<JsonObject>().javaType))
                            }

                            if (baseResponse.code==1){
                                //书单列表
                                val dataList = baseResponse.data!!.get("dataList")
                                // A missing dataList gives an empty list, so the page shows no
                                // folders instead of failing.
                                if (dataList == null) {
                                    mutableListOf<Any?>()
                                } else {
                                    // dataList is turned back into JSON and parsed with
                                    // ParameterizedTypeImpl(ShelfFolder::class.java), then cast to
                                    // a list. If parsing throws or the result is not a List,
                                    // runCatching and the safe cast fall back to an empty list.
                                    runCatching {
                                        GSON.fromJson<Any?>(GSON.toJson(dataList), ParameterizedTypeImpl(ShelfFolder::class.java)) as? List<Any?>
                                    }.getOrNull() ?: mutableListOf<Any?>()
                                }
                            }else if (baseResponse.code==-10001){
                                // A -10001 reply reports a login failure and throws, so the models
                                // assignment above never happens.
                                LoginFailureLiveData.get().postValue(true)
                                throw  ServerException(baseResponse.code, baseResponse.msg)
                            }else {
                                throw  ServerException(baseResponse.code, baseResponse.msg)
                            }
                        }
                }
            }.autoRefresh()
        }
    }

    /**
     * Sets the toolbar title and shows the add icon. The click is handled on llRight in
     * initListener, not on this ImageView.
     */
    override fun initView() {
        binding.toolBar.tvTitle.text = "分组管理"
        binding.toolBar.ivRight.visible()
        binding.toolBar.ivRight.setImageResource(R.mipmap.ic_add_plus)
    }
}
