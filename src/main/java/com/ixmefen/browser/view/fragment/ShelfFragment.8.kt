package com.ixmefen.browser.view.fragment

import android.content.Intent
import android.view.View
import androidx.databinding.ObservableBoolean
import com.drake.brv.utils.bindingAdapter
import com.drake.net.cache.CacheMode
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.ShelfFolder
import com.ixmefen.browser.bean.ShelfSort
import com.ixmefen.browser.bean.UploadingBook
import com.ixmefen.browser.bean.db.entity.DownloadFile
import com.ixmefen.browser.databinding.FragmentShelfBinding
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.service.DownloadService
import com.ixmefen.browser.service.UploadBookService
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.netRequestApiDeferred
import com.ixmefen.browser.utils.scopeLoading
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.activity.SettingActivity
import com.ixmefen.browser.view.dialog.ChooseBookFolderDialog
import com.ixmefen.browser.view.dialog.CodeImportDialog
import com.ixmefen.browser.view.dialog.ShareBooksDialog
import com.ixmefen.browser.view.widget.BookFolderAttachView
import com.ixmefen.browser.view.widget.ShelfMoreAttachView
import com.ixmefen.browser.view.widget.ShelfSortAttachView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShelfFragment : BaseBindingFragment<FragmentShelfBinding>(), View.OnClickListener {
    private val selectAll = ObservableBoolean(false)
    private val filterShow = ObservableBoolean(false)
    private val searchShow = ObservableBoolean(false)

    internal var uploadBinder: UploadBookService.UploadBinder? = null
    private var downloadBinder: DownloadService.DownloadBinder? = null
    internal var shelfFolders: ArrayList<ShelfFolder>? = null

    companion object

    override fun onClick(v: View) {
        // Clicks that arrive after the fragment is detached are ignored.
        val context = context ?: return
        when (v) {
            binding.llShare -> {
                // 分享
                val checkedModels = binding.recyclerView.bindingAdapter.getCheckedModels<ShelfBook>()
                // The share dialog opens only when at least one book is checked.
                if (checkedModels.isNotEmpty()) {
                    activity?.let { act ->
                        act.showDialogFragment(
                            ShareBooksDialog.newInstance(ArrayList(checkedModels))
                        )
                    }
                }
            }

            binding.llRemoveGroup -> {
                // 移除分组
                scopeLoading {
                    val books = binding.recyclerView.bindingAdapter.getCheckedModels<ShelfBook>()
                    // Books without an id are sent as an empty string, so the id list stays the
                    // same length as the selection.
                    val map = Api.changeBookFolder(books.map { it.id ?: "" }, 0)
                    // 公共参数
                    if (!map.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                        map["uid"] = UserDataHelper.instance.uid
                    }
                    map["app_version"] = "13.7"
                    map["platform"] = "android"
                    map["appid"] = "com.ixmefen.browser"
                    map["channel"] = ChannelUtils.getChannel()
                    map["open_udid"] = DeviceUtils.getAndroidID()
                    // expired_date is the current Unix time in seconds plus 43200 seconds (12
                    // hours). For example, 1,700,000,000 becomes 1,700,043,200.
                    map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                    val json = netRequestApiDeferred(map).await()
                    // The response is parsed off the main thread.
                    val response = withContext(Dispatchers.IO) {
                        GSON.fromJson<BaseResponse<Any>>(json, object : TypeToken<BaseResponse<Any>>() {}.type)
                    }
                    if (response.code == 1) {
                        refreshBooksAndNum()
                    } else {
                        // -10001 posts a login failure before throwing. Any non-1 code throws, so
                        // refreshBooksAndNum runs only on success.
                        if (response.code == -10001) {
                            LoginFailureLiveData.get().postValue(true)
                        }
                        throw ServerException(response.code, response.msg)
                    }
                }
            }

            binding.llAddGroup -> {
                // 添加分组
                val checkedModels = binding.recyclerView.bindingAdapter.getCheckedModels<ShelfBook>()
                val checkedIds = checkedModels.map { it.id ?: "" }
                showDialogFragment(ChooseBookFolderDialog.newInstance(ArrayList(checkedIds)))
            }

            binding.llFolder -> {
                scopeLoading {
                    // Folders are fetched only while shelfFolders is null, and later taps reuse
                    // the stored list. A failed fetch throws before the assignment, so the next
                    // tap tries again.
                    if (shelfFolders == null) {
                        // 获取书架文件夹数据
                        val bookFolders = Api.getBookFolders()
                        // 公共参数
                        if (!bookFolders.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                            bookFolders["uid"] = UserDataHelper.instance.uid
                        }
                        bookFolders["app_version"] = "13.7"
                        bookFolders["platform"] = "android"
                        bookFolders["appid"] = "com.ixmefen.browser"
                        bookFolders["channel"] = ChannelUtils.getChannel()
                        bookFolders["open_udid"] = DeviceUtils.getAndroidID()
                        bookFolders["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                        // REQUEST_THEN_READ tries the network first and falls back to the cache
                        // kept under the "book_folder" key.
                        val json = netRequestApiDeferred(bookFolders, CacheMode.REQUEST_THEN_READ, "book_folder").await()
                        val result = withContext(Dispatchers.IO) {
                            GSON.fromJson<BaseResponse<JsonObject>>(
                                json, object : TypeToken<BaseResponse<JsonObject>>() {}.type
                            )
                        }
                        when (result.code) {
                            1 -> {
                                val data = result.data as JsonObject
                                // A missing or unparsable dataList gives an empty list, so the
                                // popup still opens instead of failing.
                                val dataList = if (data["dataList"] == null) ArrayList<ShelfFolder>() else {
                                    runCatching {
                                        @Suppress("UNCHECKED_CAST")
                                        GSON.fromJson<Any?>(
                                            GSON.toJson(data["dataList"]), ParameterizedTypeImpl(ShelfFolder::class.java)
                                        ) as? List<ShelfFolder>
                                    }.getOrNull() ?: ArrayList<ShelfFolder>()
                                }
                                // The parsed list is copied into a new ArrayList before it is
                                // stored.
                                shelfFolders = ArrayList(dataList)
                            }

                            -10001 -> {
                                LoginFailureLiveData.get().postValue(true)
                                throw ServerException(result.code, result.msg)
                            }

                            else -> throw ServerException(result.code, result.msg)
                        }
                    }
                    XPopup.Builder(activity).atView(binding.tvFolderName).isDestroyOnDismiss(true).hasShadowBg(false)
                        .isLightStatusBar(SettingManager.isNightMode)
                        .isLightNavigationBar(SettingManager.isNightMode)
                        .isDarkTheme(SettingManager.isNightMode).popupPosition(PopupPosition.Bottom)
                        .asCustom(
                            BookFolderAttachView(
                                context,
                                ArrayList(shelfFolders ?: ArrayList()),
                                BookFolderAttachView.OnBookFolderChooseListener {
                                    // Choosing a folder reloads the shelf through the refresh
                                    // layout.
                                    binding.pageRefresh.autoRefresh()
                                }
                            )
                        ).show()
                }
            }

            binding.ivSearch -> {  // 搜索
                searchShow.set(searchShow.get().not())
            }

            binding.ivFilter -> {  // 过滤
                filterShow.set(filterShow.get().not())
            }

            binding.llDelete -> {
                val uploadingBooks = ArrayList<UploadingBook>()
                val shelfBooks = ArrayList<ShelfBook>()
                // A selection can mix three model types. Downloads are deleted right away, but
                // only if the download binder is set; otherwise they are skipped.
                binding.recyclerView.bindingAdapter.getCheckedModels<Any>().forEach {
                    when (it) {
                        is UploadingBook -> uploadingBooks.add(it)  // 上传书籍
                        is ShelfBook -> shelfBooks.add(it)  // 书籍
                        is DownloadFile -> downloadBinder?.apply {
                            delete(it.url, it.filename)
                        }
                    }
                }
                // This is called even when no ShelfBook is checked.
                delete(shelfBooks)
                uploadingBooks.forEach {
                    // With no upload binder, checked uploads are left running.
                    uploadBinder?.stopUploading(it.uriString)
                }
            }

            binding.tvAll -> {
                // The same button selects everything or clears the selection, depending on the
                // current state.
                if (!selectAll.get()) {
                    selectAll()
                } else {
                    unSelectAll()
                }
            }

            binding.ivSort -> {  // 书架排序
                XPopup.Builder(activity).atView(binding.ivSort).isDestroyOnDismiss(true).hasShadowBg(false)
                    .isLightStatusBar(SettingManager.isNightMode).isLightNavigationBar(SettingManager.isNightMode)
                    .isDarkTheme(SettingManager.isNightMode).popupPosition(PopupPosition.Bottom).asCustom(
                        ShelfSortAttachView(context, object : ShelfSortAttachView.OnShelfSortListener {
                            override fun onSortClick(type: ShelfSort) {
                                // The order comes from SettingManager.BookFilter.orderType; the
                                // type argument is not read here.
                                setOrderType(SettingManager.BookFilter.orderType)
                                binding.pageRefresh.autoRefresh()
                                // Edit mode is switched off after a re-sort.
                                if (binding.recyclerView.bindingAdapter.toggleMode) {
                                    binding.recyclerView.bindingAdapter.toggle()
                                }
                            }
                        })
                    ).show()
            }

            binding.ivAction -> {  // 更多
                // The fragment is held in a local so the menu callbacks below can refer to it.
                val fragment = this
                XPopup.Builder(activity).atView(binding.ivAction).isDestroyOnDismiss(true).hasShadowBg(false)
                    .isLightStatusBar(SettingManager.isNightMode).isLightNavigationBar(SettingManager.isNightMode)
                    .isDarkTheme(SettingManager.isNightMode).popupPosition(PopupPosition.Bottom).asCustom(
                        ShelfMoreAttachView(context) {
                            when (it.id) {
                                R.id.llEdit -> {
                                    binding.recyclerView.bindingAdapter.toggle()
                                }

                                R.id.llImport -> {
                                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                                    intent.type = "*/*"
                                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                                    // Several files can be picked in one go. The result comes back
                                    // with request code 100, so the handler must use that same
                                    // code.
                                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                                    // startActivityForResult throws if no activity can handle
                                    // GET_CONTENT, so a toast is shown instead of crashing.
                                    try {
                                        fragment.startActivityForResult(intent, 100)
                                    } catch (e: Exception) {
                                        ToastUtils.showShort("选择文件失败")
                                    }
                                }

                                R.id.llCodeImport -> {
                                    activity?.let { act ->
                                        act.showDialogFragment(CodeImportDialog())
                                    }
                                }

                                R.id.llSetting -> {
                                    fragment.context?.let { ctx ->
                                        ctx.startActivity(Intent(ctx, SettingActivity::class.java))
                                    }
                                }
                            }
                        }
                    ).show()
            }

            binding.tvDone -> {
                // 完成编辑
                binding.recyclerView.bindingAdapter.toggle()
            }
        }
    }
}
