/*
 * Opens a WebBookLoadingDialog for a chosen book link. When that dialog's edit action fires, it
 * registers the link with the server and then reloads the book's source list. Both requests follow
 * the same steps: build the parameters through Api, add a uid only if one is missing, add app and
 * device fields and an expiry twelve hours ahead, post everything as form fields, then parse a
 * BaseResponse on the IO dispatcher. A code other than 1 throws ServerException, and -10001 also
 * posts true to LoginFailureLiveData. The source request runs only after the add request succeeds.
 * Its result publishes the selected source, refreshes the dialog's list and closes the loading
 * dialog.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.BookSourceResponse
import com.ixmefen.browser.livedata.ChangeBookSourceLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.scopeLoading
import com.ixmefen.browser.utils.showDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class ChooseAddBookLinkListener(private val chooseSourceDialog: ChooseSourceDialog):
    ChooseAddBookLinkDialog.OnChooseAddBookLinkListener {
    override fun onChooseAddBookLink(url: String, title: String) {
        // The empty second argument and the shelf book are passed through as given; the dialog is
        // shown only at the end of this method, after both listeners are attached.
        val webBookLoadingDialog =
            WebBookLoadingDialog.newInstance(url, "", chooseSourceDialog.shelfBook)
        webBookLoadingDialog.setLinkClickListener(NoOpWebBookLinkClickListener())
        // The text returned by the dialog's action becomes the link argument to addUrlToBook,
        // while the url chosen here only seeds the dialog.
        webBookLoadingDialog.setListener(object : DialogAction.EditActionListener {
            // This is required because typeOf().javaType, used below to build the generic response
            // types for Gson, is experimental in the standard library.
            @OptIn(ExperimentalStdlibApi::class)
            override fun onClick(text: String) {
                chooseSourceDialog.scopeLoading {

                    val baseUrl = API.BASE_URL
                    val addBookParams = Api.addUrlToBook(
                        chooseSourceDialog.shelfBook.book?.name,
                        chooseSourceDialog.shelfBook.book?.author,
                        text,
                        chooseSourceDialog.shelfBook.bookid,
                        title,
                        1
                    )
                    // A uid already supplied by Api is kept; the stored user ID is added only when
                    // it is non-blank, so a null or blank ID leaves the field out.
                    if (!addBookParams.containsKey("uid")) {
                        if (UserDataHelper.getInstance().uid?.isNotBlank() == true) {
                            addBookParams["uid"] = UserDataHelper.getInstance().uid
                        }
                    }
                    addBookParams["app_version"] = "13.7"
                    addBookParams["platform"] = "android"
                    addBookParams["appid"] = "com.ixmefen.browser"
                    addBookParams["channel"] = ChannelUtils.getChannel()
                    addBookParams["open_udid"] = DeviceUtils.getAndroidID()
                    // The expiry is in Unix seconds plus 43200, e.g. a clock of 1,000,000 s gives
                    // "1043200".
                    addBookParams["expired_date"] =
                        (System.currentTimeMillis() / 1000 + 3600 * 12).toString()
                    val addBookResult = Post<String>(baseUrl) {
                        // every parameter goes out as a form field
                        addBookParams.forEach { (key, value) -> param(key, value?.toString()) }
                    }.await()

                    val addBookData = withContext(Dispatchers.IO) {
                        GSON.fromJson<BaseResponse<Any>>(
                            addBookResult,
                            buildType(BaseResponse::class.java, typeOf<Any>().javaType)
                        )
                    }
                    // Any code but 1 aborts the block by throwing, so the source list is never
                    // fetched after a failed add.
                    if (addBookData.code != 1) {
                        if (addBookData.code == -10001) {
                            LoginFailureLiveData.get().postValue(true)
                        }
                        throw ServerException(addBookData.code, addBookData.msg)
                    }

                    //添加书籍成功
                    val bookSourceParams =
                        Api.getBookSource(chooseSourceDialog.shelfBook.bookid ?: "")
                    if (!bookSourceParams.containsKey("uid")) {
                        if (UserDataHelper.getInstance().uid?.isNotBlank() == true) {
                            bookSourceParams["uid"] = UserDataHelper.getInstance().uid
                        }
                    }
                    bookSourceParams["app_version"] = "13.7"
                    bookSourceParams["platform"] = "android"
                    bookSourceParams["appid"] = "com.ixmefen.browser"
                    bookSourceParams["channel"] = ChannelUtils.getChannel()
                    bookSourceParams["open_udid"] = DeviceUtils.getAndroidID()
                    bookSourceParams["expired_date"] =
                        (System.currentTimeMillis() / 1000 + 3600 * 12).toString()
                    val bookSourceResult = Post<String>(API.BASE_URL) {
                        // every parameter goes out as a form field
                        bookSourceParams.forEach { (key, value) -> param(key, value?.toString()) }
                    }.await()

                    val bookSourceData = withContext(Dispatchers.IO) {

                        val result =
                            buildType(BaseResponse::class.java, typeOf<BookSourceResponse>().javaType)

                        val bookSource = GSON.fromJson<BaseResponse<BookSourceResponse>>(
                            bookSourceResult,
                            result
                        )
                        bookSource
                    }
                    if (bookSourceData.code == 1) {
                        // This takes the first bound source with selected == 1; a null bind_list
                        // or no match leaves selectData null and skips the LiveData update.
                        var selectData: BookSource? = bookSourceData.data.bind_list?.find {
                            it.selected == 1
                        }
                        //更新changBookSourceLiveData
                        if (selectData != null) {
                            ChangeBookSourceLiveData.get()
                                .setValue(Pair(chooseSourceDialog.shelfBook.bookid ?: "", selectData))

                        }
                        // The list reloads and the loading dialog closes only on success;
                        // dismissAllowingStateLoss avoids an exception if the fragment state was
                        // already saved.
                        chooseSourceDialog.binding.pageRefresh.autoRefresh()
                        webBookLoadingDialog.dismissAllowingStateLoss()
                        ToastUtils.showShort("添加成功")

                    } else {
                        // Failure is handled the same way as for the add request, so the loading
                        // dialog stays open.
                        if (bookSourceData.code == -10001) {
                            LoginFailureLiveData.get().postValue(true)
                        }
                        throw ServerException(bookSourceData.code, bookSourceData.msg)
                    }
                }

            }

        })

        chooseSourceDialog.showDialogFragment(webBookLoadingDialog)
    }

}
