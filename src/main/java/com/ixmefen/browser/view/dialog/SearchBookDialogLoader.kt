/*
 * Rebinds the dialog's shelf book to a chosen search result, then fetches that result's shelf
 * entry, hands it to the dialog's bind listener and dismisses the dialog. The two POST requests
 * run in order, each body built by buildRequest and parsed on the IO dispatcher. A reply with code
 * -10001 from either request also flags a login failure, and any code other than 1 throws
 * ServerException, which stops the sequence.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchBookDialogLoader(
    private val dialog: SearchBookDialog,
    private val item: SearchBook,
) {
    suspend fun load(scope: CoroutineScope) {
        // If the dialog has no shelfBook, id is null and is still passed to reBindBook.
        val id = dialog.shelfBook?.bookid
        val rebindParams = Api.reBindBook(id, item.id)
        val request = buildRequest(rebindParams)
        val body = scope.Post<String>(API.BASE_URL, null, request).await()
        val res = withContext(Dispatchers.IO) { AnyResponseParser(body).parse() }
        if (res.code != 1) {
            if (res.code == -10001) {
                LoginFailureLiveData.get().postValue(true)
            }
            throw ServerException(res.code, res.msg)
        }
        val joinPoint = Api.getBookShelfInfo(item.id, "novel")
        val request2 = buildRequest(joinPoint)
        val body2 = scope.Post<String>(API.BASE_URL, null, request2).await()
        val res2 = withContext(Dispatchers.IO) { ShelfBookResponseParser(body2).parse() }
        if (res2.code == 1) {
            dialog.bindBookListener?.onBindNewBook(res2.data)
            dialog.dismissAllowingStateLoss()
        } else {
            if (res2.code == -10001) {
                LoginFailureLiveData.get().postValue(true)
            }
            throw ServerException(res2.code, res2.msg)
        }
    }

    // Adds the common request parameters and returns the request body block.
    private fun buildRequest(params: HashMap<String, Any?>): BodyRequest.() -> Unit {
        // An existing uid entry is kept, and a blank stored uid is never added.
        if (!params.containsKey("uid") && !UserDataHelper.instance.uid.isBlank()) {
            params["uid"] = UserDataHelper.instance.uid
        }
        params["app_version"] = "13.7"
        params["platform"] = "android"
        params["appid"] = "com.ixmefen.browser"
        params["channel"] = ChannelUtils.getChannel()
        params["open_udid"] = DeviceUtils.getAndroidID()
        // Request expires 12 hours from now, in seconds.
        params["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
        // The caller's map is changed in place, and these keys overwrite any values it already
        // held.
        return {
            json(params)
        }
    }
}
