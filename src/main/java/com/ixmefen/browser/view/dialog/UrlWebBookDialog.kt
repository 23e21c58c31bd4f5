/*
 * Shows a bottom dialog listing candidate books for a web URL, and links that URL to the book the
 * user picks. The books, URL and optional chapter list are set through newInstance before the
 * dialog is shown, and initData binds the books into the list. Tapping a row's add button sends an
 * encoded add request, uploads the chapters when there are any, then notifies observers of the new
 * shelf book, requests a shelf refresh and closes the dialog.
 */
package com.ixmefen.browser.view.dialog

import com.alibaba.fastjson.JSONObject
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.melmezo.core.base.BaseBindingBottomDialogFragment
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.CipherKeys
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.argOrNull
import com.melmezo.core.utils.linear
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.databinding.AdapterSearchBookItemBinding
import com.ixmefen.browser.databinding.DialogUrlWebBookBinding
import com.ixmefen.browser.http.HttpUtils
import com.ixmefen.browser.livedata.AddBookUrlLiveData
import com.ixmefen.browser.livedata.RefreshShelfLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.scopeLoading

class UrlWebBookDialog :
    BaseBindingBottomDialogFragment<DialogUrlWebBookBinding>(R.layout.dialog_url_web_book) {

    /**
     * The rows shown in the list; it is passed to setModels.
     */
    private var books by arg<ArrayList<SearchBook>>()
    var url by arg<String>()
        private set
    /**
     * newInstance turns a null list into an empty one, so an empty list here means no chapter
     * upload.
     */
    var chapters by argOrNull<ArrayList<WebBookChapter>>()
        private set

    override fun initData() {
        binding.recyclerView.linear().setup {
            addType<SearchBook>(R.layout.adapter_search_book_item)
            onBind {
                val model = getModel<SearchBook>()

                val itemBinding = getBinding<AdapterSearchBookItemBinding>()
                itemBinding.coverView.initView(model.name,model.author,model.cover,model.type)
            }
            // Within scopeLoading the add request, the chapter upload and the notifications run
            // one after another, each network call awaited before the next step.
            onClick(R.id.tvAdd) {
                var model = getModel<SearchBook>()
                scopeLoading {
                    val params = Api.addUrlToBook(model.name,model.author,url,model.id, null)

                    // uid is filled in only when Api.addUrlToBook did not already put one in the
                    // map.
                    if (!params.containsKey("uid")) {
                        params["uid"] = UserDataHelper.getInstance().uid
                    }
                    params["app_version"] = "10.5"
                    params["platform"] = "android"
                    params["appid"] = "com.ixmefen.browser"
                    params["channel"] = "internal"
                    params["open_udid"] = DeviceUtils.getAndroidID()
                    // Expiry is current epoch seconds plus 43200, so at 1,000,000 s the value sent
                    // is "1043200".
                    val timeStr =
                        (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()
                    params["expired_date"] = timeStr
                    // The parameter map is serialized to JSON and encoded with the cipher key; the
                    // encoded string becomes the JSON body posted to API.BASE_URL.
                    val encodeStr = HttpUtils.encodeBody(
                        JSONObject.toJSONString(params),
                        CipherKeys.getCiperKeys("febbox")
                    )

                    val result =
                        Post<BaseResponse<ShelfBook>>(API.BASE_URL) {
                            json(encodeStr)
                        }.await();
                    // The returned book supplies web_id for the chapter upload, so the upload has
                    // to come after the add request.
                    var book = result.data

                    //章节保存
                    chapters?.let {
                        // Any exception from the chapter upload is caught here, so the book is
                        // still reported as added.
                        if (it.isNotEmpty()) {
                            try {
                                val params = Api.uploadChapters(it,book.web_id)
                                if (!params.containsKey("uid")) {
                                    params["uid"] = UserDataHelper.getInstance().uid
                                }
                                params["app_version"] = "10.5"
                                params["platform"] = "android"
                                params["appid"] = "com.ixmefen.browser"
                                params["channel"] = "internal"
                                params["open_udid"] = DeviceUtils.getAndroidID()
                                val timeStr =
                                    (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()
                                params["expired_date"] = timeStr
                                val encodeStr = HttpUtils.encodeBody(
                                    JSONObject.toJSONString(params),
                                    CipherKeys.getCiperKeys("febbox")
                                )
                                val result = Post<BaseResponse<Any>>(API.BASE_URL) {
                                    json(encodeStr)
                                }.await();
                                var data = result.data
                            } catch (e: Exception) {

                            }
                        }
                    }

                    ToastUtils.showShort("添加成功")
                    // Observers of AddBookUrlLiveData receive the new shelf book, and the shelf
                    // refresh flag is posted afterwards.
                    val bus = AddBookUrlLiveData.get()
                    bus.setValue(book)
                    //刷新书架
                    RefreshShelfLiveData.get().postValue(true)
                    // Allowing state loss lets the dialog close even if the host has already saved
                    // its state.
                    dismissAllowingStateLoss()
                }

            }
        }.setModels(books)
    }

    override fun initView() {
    }

    override fun initListener() {
        // The back icon closes the dialog without adding anything.
        binding.ivBack.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /**
         * All arguments are assigned before the dialog is returned, and a null chapter list is
         * replaced with an empty one.
         */
        fun newInstance(
            books: ArrayList<SearchBook>,
            url: String,
            chapters: ArrayList<WebBookChapter>?
        ): UrlWebBookDialog {
            val dialog = UrlWebBookDialog()
            dialog.books = books
            dialog.url = url
            dialog.chapters = chapters ?: arrayListOf()
            return dialog
        }
    }

}
