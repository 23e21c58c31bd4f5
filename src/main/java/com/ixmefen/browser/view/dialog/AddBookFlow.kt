/*
 * Adds a book found on a web page to the user's shelf from AddNewBookDialog, taking one of three
 * paths. When a cover exists (a picked coverUri or the page's image URL), an Rx chain downloads it
 * with Glide and uploads it with the book fields, or sends a plain add request if no file came
 * back. Without a cover, a coroutine posts the add request through postAddUrl and parses the reply
 * on the IO dispatcher. With bindNewBook set, success goes on to loadBookData, which fetches the
 * shelf entry for bindBookListener; otherwise the site is stored by bookAddedAfterExecute,
 * LiveData events refresh other screens and the dialog closes. Server codes other than 1 raise
 * ServerException, and -10001 also posts LoginFailureLiveData.
 */
package com.ixmefen.browser.view.dialog

import com.bumptech.glide.Glide
import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.google.gson.reflect.TypeToken
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.RxUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.transform
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.BlackUrl
import com.ixmefen.browser.http.GsonConverter
import com.ixmefen.browser.http.HttpRequest
import com.ixmefen.browser.http.HttpUploadRequest
import com.ixmefen.browser.livedata.AddBookUrlLiveData
import com.ixmefen.browser.livedata.AddNewBookSourceLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.RefreshShelfLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.request
import com.ixmefen.browser.utils.scopeLoading
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.io.File
import java.util.HashMap

/**
 * The cover path reports its outcome through the subscribeTo callbacks, while the other two paths
 * suspend until their request and parsing finish.
 */
suspend fun AddNewBookDialog.addBookFlow(
    scope: CoroutineScope,
    name:String,
    author:String,
) {
    if (coverUri != null || !webBookInfo.imgUrl.isNullOrBlank()) {
        Observable.just(webBookInfo)
            .map {
                // coverUri wins over imgUrl; submit().get() blocks the worker thread until Glide
                // has the image file on disk.
                if (coverUri != null) {
                    Glide.with(MyApplication.context)
                        .downloadOnly()
                        .load(coverUri)
                        .submit()
                        .get()
                } else
                    Glide.with(MyApplication.context)
                        .downloadOnly()
                        .load(webBookInfo.imgUrl)
                        .submit()
                        .get()
            }
            // a missing cover file makes the request below skip the upload
            .onErrorResumeNext(Function<Throwable, ObservableSource<File>> { Observable.just(File("")) })
            .flatMap { file: File ->
                if (file.exists()) {
                    // The cover goes up as the "cover" part, and is_rebind is 1 only when
                    // bindNewBook is set.
                    HttpUploadRequest()
                        .addBaseParams("novel_add", "text/plain",file,"cover")
                        .addParam("name", name)
                        .addParam("author", author)
                        .addParam("url", webBookInfo.url)
                        .addParam("link_title", webTitle)
                        .addParam("is_rebind", if (!bindNewBook) 0 else 1)
                        .executeUploadObservable2()
                        .map {
                            val info = GsonConverter.gson.fromJson(it, BaseResponse::class.java)
                            // Code 1 is success; on a rebind only the new bookid is needed,
                            // otherwise the whole reply data becomes the ShelfBook.
                            if (info.code == 1) {
                                return@map if (bindNewBook) {
                                    val map = GsonConverter.gson.fromJson(
                                        GsonConverter.gson.toJson(info.data),
                                        java.util.HashMap::class.java
                                    )
                                    ShelfBook().apply {
                                        // If bookid is missing or not numeric, this cast fails and
                                        // the error reaches the onError handler below.
                                        bookid = (map["bookid"] as Double).toInt().toString()
                                    }
                                } else {
                                    GsonConverter.gson.fromJson(
                                        GsonConverter.gson.toJson(info.data),
                                        ShelfBook::class.java
                                    )
                                }
                            } else {
                                activity?.runOnUiThread {
                                    hideLoadingView()
                                    ToastUtils.showShort("添加失败：${info.msg}")
                                }

                                // Throwing turns the chain into an error, so onComplete never runs
                                // for a failed add.
                                throw ServerException(info.code, info.msg)
                            }

                        }
                } else {
                    // No cover file: the same add request without a cover, carrying the rebind
                    // flag as its last argument.
                    Api.addUrlToBook(
                        name, author,
                        webBookInfo.url,
                        null, webTitle,
                        1,
                        if (bindNewBook) 1 else 0
                    )
                        .let { HttpRequest.post(it).asRequest() }
                        .compose(RxUtils.rxTranslate2Bean(HashMap::class.java))
                        .map {
                            ShelfBook().apply {
                                bookid = it["bookid"].toString()
                            }
                        }
                }
            }
            .transform(this)
            .subscribeTo({
                // Any failure in download, upload or parsing that was not recovered ends here.
                hideLoadingView()
                ToastUtils.showShort("添加失败：${it.message}")
            }, onStart = {
                showLoadingView()
            },onComplete = {
                hideLoadingView()
                if (bindNewBook) {
                    // A rebind stays in the dialog until loadBookData has fetched the bound book.
                    scopeLoading {
                        loadBookData(it)
                    }
                } else {
                    scope.execute {
                        bookAddedAfterExecute(this)
                    }
                    ToastUtils.showShort("添加成功")
                    AddBookUrlLiveData.get().postValue(it)
                    RefreshShelfLiveData.get().postValue(true)
                    dismissAllowingStateLoss()
                }
            })
    } else if (bindNewBook) {

        // A rebind without a cover sends the URL of the existing shelfBook rather than the page
        // URL.
        val params = Api.addUrlToBook(name,
            author,
            shelfBook?.web_url,
            null, webTitle, 1,
            1)
        val result = postAddUrl(scope, params)
        withContext(Dispatchers.IO) {
            // The reply data stays an untyped map, since only its bookid is read.
            GsonConverter.gson.fromJson<BaseResponse<HashMap<String, Any>>>(
                result,
                object : TypeToken<BaseResponse<HashMap<String, Any>>>() {}.type
            )
        }.run {
                if (code == 1) {
                    scopeLoading {
                        loadBookData(data = this@run.data,)
                    }
                } else {
                    // -10001 tells the app the login has lapsed before the error is thrown.
                    if (code == -10001) {
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(code, msg)
                    } else
                        throw ServerException(code, msg)
                }
            }
    } else {

        // No rebind flag is passed here, unlike the rebind call above.
        val params = Api.addUrlToBook(name,
            author,
            webBookInfo.url,
            null, webTitle, 1)
        val result = postAddUrl(scope, params)
        withContext(Dispatchers.IO) {
            GsonConverter.gson.fromJson<BaseResponse<ShelfBook>>(
                result,
                object : TypeToken<BaseResponse<ShelfBook>>() {}.type
            )
        }.run {
                if (code != 1) {
                    if (code == -10001) {
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(code, msg)
                    } else
                        throw ServerException(code, msg)
                }
                // Success order: store the site, toast, publish the book, refresh the shelf, then
                // close the dialog.
                AddNewBookSourceLiveData.get().postValue(true)
                com.drake.net.utils.scope {
                    bookAddedAfterExecute(this)
                }
                ToastUtils.showShort("添加成功")
                AddBookUrlLiveData.get().postValue(data)
                RefreshShelfLiveData.get().postValue(true)
                dismissAllowingStateLoss()
            }
    }
}

/**
 * Adds the common request parameters and posts them to the API, returning the raw response body.
 */
private suspend fun postAddUrl(scope: CoroutineScope, params: HashMap<String, Any?>): String {
    // A uid already in params is kept; the stored uid is added only when it is not blank.
    if (!params.containsKey("uid")) {
        if (!UserDataHelper.getInstance().uid.isNullOrBlank()) {
            params.put("uid", UserDataHelper.getInstance().uid)
        }
    }
    params.put("app_version","13.7")
    params.put("platform","android")
    params.put("appid","com.ixmefen.browser")
    params["channel"] = ChannelUtils.getChannel()
    params["open_udid"] = DeviceUtils.getAndroidID()
    // Expiry is twelve hours ahead in epoch seconds, e.g. now 1,000,000 gives 1,043,200.
    val expire_date = System.currentTimeMillis() / 1000 + 3600 * 12
    params["expired_date"] = expire_date.toString() + ""
    // Every value is sent as form text through toString, so the number 1 travels as "1".
    val request: BodyRequest.() -> Unit = {
        params.forEach { (key, value) -> param(key, value.toString()) }
    }
    // Posts to API.BASE_URL and suspends until the raw body arrives as a String.
    return scope.Post<String>(API.BASE_URL, null, request).await()
}

/**
 * After a rebind, loads the shelf entry of the book the server returned, hands it to
 * bindBookListener and closes the dialog. [data] is that book, or the reply map with its bookid.
 */
private suspend fun AddNewBookDialog.loadBookData(data: Any?) {
    // Accepts either the ShelfBook from the cover path or the reply map from the rebind path.
    val bookId = if (data is ShelfBook) data.bookid else (data as? Map<*, *>)?.get("bookid")?.let {
        // Gson reads an untyped number as Double, so 1234 arrives as 1234.0.
        if (it is Double) it.toLong().toString() else it.toString()
    }
    // The shelf-info request runs in a child scope that must finish before parsing starts.
    val result = coroutineScope { postAddUrl(this, Api.getBookShelfInfo(bookId, "novel")) }
    val res = withContext(Dispatchers.IO) { ShelfBookResponseParser(result).parse() }
    if (res.code != 1) {
        if (res.code == -10001) {
            LoginFailureLiveData.get().postValue(true)
        }
        throw ServerException(res.code, res.msg)
    }
    // The listener may be null, in which case the dialog still closes without handing the book on.
    bindBookListener?.onBindNewBook(res.data)
    dismissAllowingStateLoss()
}

/**
 * Once the book is added, its site goes on the black url list, as the other add flows do.
 */
private fun AddNewBookDialog.bookAddedAfterExecute(scope: CoroutineScope) {
    // Only the root domain is stored; a null URL is stored from an empty string.
    appDb.blackUrlDao.insert(BlackUrl(WebContentUtils.getRootDomain(webBookInfo.url ?: "")))
}
