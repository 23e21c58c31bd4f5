/*
 * A full-screen dialog that lets the user pick a book cover from a server-provided grid, or upload
 * a cropped gallery image as a new one, and then save the chosen cover. A refresh builds a signed
 * POST, parses the cover list and appends a Unit item as the add tile. Tapping covers tracks one
 * selection in selectPos. The add tile runs a gallery pick, then a crop into file, which
 * onActivityResult uploads before refreshing. Save posts the selected cover's id, publishes bookId
 * and image through BookCoverChangeLiveData, and dismisses.
 */
package com.ixmefen.browser.view.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.melmezo.core.base.BaseBindingFullScreenDialogFragment
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.ScreenUtils
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.GlideUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.dp2Px
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.grid
import com.melmezo.core.utils.gridDecoration
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.RxUtils
import com.melmezo.core.utils.visible
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.BookCover
import com.ixmefen.browser.databinding.AdapterBookCoverItemBinding
import com.ixmefen.browser.databinding.DialogChangeBookCoverBinding
import com.ixmefen.browser.http.HttpUploadRequest
import com.ixmefen.browser.livedata.BookCoverChangeLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.GlideImageEngine
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.scopeLoading
import com.yalantis.ucrop.UCrop
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * The opt-in is required by the typeOf<...>().javaType calls used to build Gson types below.
 */
@OptIn(ExperimentalStdlibApi::class)
class ChangeBookCoverDialog :
    BaseBindingFullScreenDialogFragment<DialogChangeBookCoverBinding>(R.layout.dialog_change_book_cover) {

    /**
     * Set just before cropping starts and read by onActivityResult for the upload, so it is null
     * until an image has been picked.
     */
    var file: File? = null
    /**
     * Held through the arg() delegate; the private setter leaves newInstance as the only writer.
     */
    var bookId: String by arg()
        private set
    var type: String by arg()
        private set
    /**
     * Adapter index of the selected cover, or -1 for none; the Unit add tile is never stored here.
     */
    private var selectPos: Int = -1
    private var outUri: Uri? = null

    companion object {
        /**
         * Use this instead of the constructor, because bookId and type can only be set from inside
         * the class.
         */
        fun newInstance(bookId: String, type: String): ChangeBookCoverDialog {
            val dialog = ChangeBookCoverDialog()
            dialog.bookId = bookId
            dialog.type = type
            return dialog
        }
    }

    override fun initView() {
    }

    override fun initData() {
        // Aims for cells about 100dp wide, with a minimum of three columns: a 1080px screen where
        // dp2Px(100) is 300 gives 3 columns.
        var col = ScreenUtils.getScreenWidth() / dp2Px(100)
        if (col < 3) {
            col = 3
        }
        binding.recyclerView.grid(col).gridDecoration(col, 10).setup {
            addType<BookCover>(R.layout.adapter_book_cover_item)
            // the trailing Unit item renders the "add cover" tile
            addType<Unit>(R.layout.adapter_add_book_cover_item)
            onBind {
                if (itemViewType == R.layout.adapter_book_cover_item) {
                    val model = getModel<BookCover>()
                    val binding: AdapterBookCoverItemBinding = getBinding()
                    GlideUtils.load(context, model.img, binding.ivCover)
                    // A ratio of 0 hides the percentage label rather than showing "0%".
                    if (model.ratio == 0) {
                        binding.tvPercent.gone()
                    } else {
                        binding.tvPercent.visible()
                        binding.tvPercent.text = "${model.ratio}%用户选择"
                    }
                    if (model.select) {
                        binding.ivSelect.visible()
                    } else {
                        binding.ivSelect.gone()
                    }
                }
            }

            // Single selection: mark the tapped cover, then clear the previous one unless it was
            // tapped again.
            onClick(R.id.item) {
                val model = getModel<Any>()
                if (model is BookCover) {
                    model.select = true
                    notifyItemChanged(layoutPosition)
                    // Without the inequality check, tapping the selected cover twice would
                    // unselect it while selectPos still pointed at it.
                    if (selectPos != -1 && selectPos != layoutPosition) {
                        val model = getModel<BookCover>(selectPos)
                        model.select = false
                        notifyItemChanged(selectPos)
                    }
                    selectPos = layoutPosition
                }
            }

            onClick(R.id.clAddCover) {
                PictureSelector.create(this@ChangeBookCoverDialog)
                    .openGallery(SelectMimeType.ofImage())
                    .setMaxSelectNum(1)
                    .isWithSelectVideoImage(false)
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .setImageEngine(GlideImageEngine.createGlideEngine())
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) {
                            val pathList = ArrayList<Uri>()
                            for (item in result) {
                                // Each result is turned into a file Uri from its realPath; only
                                // the first one is cropped.
                                pathList.add(Uri.fromFile(File(item.realPath)))
                            }
                            if (pathList.isNotEmpty()) {
                                // A millisecond timestamp name gives each crop its own file in the
                                // external cache.
                                file = File(
                                    MyApplication.context.externalCacheDir,
                                    "${System.currentTimeMillis()}.jpg"
                                )
                                outUri = Uri.fromFile(file);
                                // the crop result is handled in onActivityResult
                                UCrop.of(pathList[0], outUri!!)
                                    .withAspectRatio(920f, 1260f)
                                    .start(context, this@ChangeBookCoverDialog)
                            }
                        }

                        override fun onCancel() {

                        }
                    })
            }
        }


        binding.pageRefresh.onRefresh {
            // Each refresh replaces the models, so a stale index would point at the wrong cover.
            selectPos = -1
            scope {
                var resp = Api.getCoverList(bookId, type)
                // common request parameters
                resp.let { data ->
                    if (!data.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                        data.put("uid",  UserDataHelper.instance.uid)
                    }
                    data.put("app_version" ,"13.7")
                    data.put("platform" , "android")
                    data["appid"] = "com.ixmefen.browser"
                    data["channel"] = ChannelUtils.getChannel()
                    data["open_udid"] = DeviceUtils.getAndroidID()
                    // Expiry is the current Unix time in seconds plus 43200 (12 hours):
                    // 1,700,000,000 becomes 1,700,043,200.
                    val tt = System.currentTimeMillis() / 1000 + 60 * 60 * 12
                    data["expired_date"] = "${tt}"
                }
                val json = Post<String>(API.BASE_URL) {
                    // Every map entry is sent as a string form parameter.
                    resp.forEach { (key, value) -> param(key, value.toString()) }
                }.await()
                val response = withContext(Dispatchers.IO) {
                    // buildType supplies the full generic type BaseResponse<ArrayList<BookCover>>,
                    // so Gson can build BookCover elements and not plain maps.
                    GSON.fromJson<BaseResponse<ArrayList<BookCover>>>(
                        json,
                        buildType(BaseResponse::class.java, typeOf<ArrayList<BookCover>>().javaType)
                    )
                }
                // Only code 1 counts as success; -10001 also signals login failure, and any other
                // code throws, ending the scope before data is added.
                if (response.code != 1) {
                    if (response.code == -10001) {
                        LoginFailureLiveData.get().postValue(true)
                    }
                    throw ServerException(response.code, response.msg)
                }
                val resultData = ArrayList<Any>()
                resultData.addAll(response.data)
                // Appended last, the Unit item puts the add tile after all the covers.
                resultData.add(Unit)
                addData(resultData) { false }
            }
        }.autoRefresh()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled crops and other request codes are ignored, so no upload happens.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // Sends the cropped file with its image/jpg MIME type, plus bookid and type, and binds
            // the stream to this dialog's lifecycle.
            val startPostRequest = HttpUploadRequest().addBaseParams("novel_cover", "image/jpg", file, "cover")
                .addParam("bookid", bookId)
                .addParam("type", type)
                .executeUploadObservable2()
                .compose(RxUtils.rxTranslateMsg())
                .compose(RxUtils.rxSchedulerHelper())
                .`as`(RxUtils.bindLifecycleOwner(this))

            // After a successful upload the list is reloaded so the new cover shows in the grid.
            startPostRequest.subscribeTo(onFail = {
                hideLoadingView()
                ToastUtils.showShort("上传失败")
            }, onStart = {
                showLoadingView()
            }, onComplete = {
                hideLoadingView()
                ToastUtils.showShort("上传成功")
                binding.pageRefresh.autoRefresh()
            })
        }
    }

    override fun initListener() {
        binding.tvSave.setOnClickListener {
            if (selectPos == -1) {
                ToastUtils.showShort("请选择封面")
                return@setOnClickListener
            }

            // Safe to read as BookCover, because only cover clicks ever set selectPos.
            val bookCover =
                binding.recyclerView.bindingAdapter.getModel<BookCover>(selectPos)

            scopeLoading {
                // The request map gets the same common parameters and response check as the
                // cover-list refresh.
                var resp = Api.saveCover(bookId, bookCover.id, type)
                // common request parameters
                resp.let { data ->
                    if (!data.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                        data.put("uid",  UserDataHelper.instance.uid)
                    }
                    data.put("app_version" ,"13.7")
                    data.put("platform" , "android")
                    data["appid"] = "com.ixmefen.browser"
                    data["channel"] = ChannelUtils.getChannel()
                    data["open_udid"] = DeviceUtils.getAndroidID()
                    val tt = System.currentTimeMillis() / 1000 + 60 * 60 * 12
                    data["expired_date"] = "${tt}"
                }
                val json = Post<String>(API.BASE_URL) {
                    resp.forEach { (key, value) -> param(key, value.toString()) }
                }.await()
                val response = withContext(Dispatchers.IO) {
                    GSON.fromJson<BaseResponse<Any>>(
                        json,
                        buildType(BaseResponse::class.java, typeOf<Any>().javaType)
                    )
                }
                // A non-1 code throws here, so the success toast, the LiveData event and the
                // dismissal are all skipped.
                if (response.code != 1) {
                    if (response.code == -10001) {
                        LoginFailureLiveData.get().postValue(true)
                    }
                    throw ServerException(response.code, response.msg)
                }
                ToastUtils.showShort("保存成功");
                // Listeners get the book id and the chosen image, with a null img sent as an empty
                // string.
                BookCoverChangeLiveData.get().value = Pair(bookId, bookCover.img.orEmpty())
                // The allowing-state-loss variant avoids an exception if the host has already
                // saved its state.
                dismissAllowingStateLoss()
            }
        }

        binding.ivBack.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
