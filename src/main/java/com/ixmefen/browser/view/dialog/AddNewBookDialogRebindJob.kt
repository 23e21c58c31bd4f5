/*
 * Rebinds the dialog's current shelf book to another book through two POST calls to API.BASE_URL
 * in the given scope, made one after the other. The first call sends the rebind request. Only when
 * its code is 1 does the second call fetch shelf info for the new book. Each reply is parsed on
 * Dispatchers.IO. A successful shelf reply is published to RebindBookLiveData, passed to the
 * dialog's bindBookListener, and then the dialog is dismissed. Any other code throws
 * ServerException, and -10001 also flags a login failure first.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.RebindBookLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AddNewBookDialogRebindJob(
    private val dialog: AddNewBookDialog,
    private val book: ShelfBook
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val params = Api.reBindBook(dialog.shelfBook?.bookid, book.bookid)
        // A uid already set by Api is kept, and a blank stored uid is never added.
        if (!params.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
            params["uid"] = UserDataHelper.getInstance().uid
        }
        params["app_version"] = "13.7"
        params["platform"] = "android"
        params["appid"] = "com.ixmefen.browser"
        params["channel"] = ChannelUtils.getChannel()
        params["open_udid"] = DeviceUtils.getAndroidID()
        // Expiry is the current Unix time in seconds plus 43200 (12 hours), so 1000 becomes 44200.
        val expired = (System.currentTimeMillis() / 1000) + 12 * 60 * 60
        params["expired_date"] = expired.toString()


        val requestDeferred = scope.Post<String>(API.BASE_URL, null) {
            json(params)
        }
        // Suspends until the raw response string arrives.
        val baseResponse = requestDeferred.await()
        val model = withContext(Dispatchers.IO) {
            AddNewBookDialogParseBaseResponse(baseResponse).invoke()
        }
        if (model.code == 1) {
            val data = model.data
            // The shelf request is keyed on the new book's id with the type "novel".
            val paramsShelf = Api.getBookShelfInfo(book.bookid, "novel")
            if (!paramsShelf.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                paramsShelf["uid"] = UserDataHelper.getInstance().uid
            }
            paramsShelf["app_version"] = "13.7"
            paramsShelf["platform"] = "android"
            paramsShelf["appid"] = "com.ixmefen.browser"
            paramsShelf["channel"] = ChannelUtils.getChannel()
            paramsShelf["open_udid"] = DeviceUtils.getAndroidID()
            val expired = (System.currentTimeMillis() / 1000) + 12 * 60 * 60
            paramsShelf["expired_date"] = expired.toString()


            val requestDeferredShelfBook = scope.Post<String>(API.BASE_URL, null) {
                json(paramsShelf)
            }
            val strBook = requestDeferredShelfBook.await()
            val res = withContext(Dispatchers.IO) {
                AddNewBookDialogParseShelfBookResponse(strBook).invoke()
            }
            if (res.code == 1) {
                // The value is set directly, so this must run on the main thread.
                RebindBookLiveData.get().value = res.data
                dialog.bindBookListener?.onBindNewBook(res.data)
                dialog.dismissAllowingStateLoss()
            } else if (res.code == -10001) {
                // postValue queues the login-failure flag, and the exception is thrown regardless.
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(res.code, res.msg)
            } else {
                throw ServerException(res.code, res.msg)
            }
        } else if (model.code == -10001) {
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(model.code, model.msg)
        } else {
            throw ServerException(model.code, model.msg)
        }
    }
}
