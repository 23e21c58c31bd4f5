/*
 * Saves a web reading record for a shelf book, but only when the page shares the book's root
 * domain and checkWebUrlInChapter accepts both path-segment lists. The request carries the same
 * user id, client fields and 12-hour expiry as the bookmark sync. Code 1 publishes the pair of
 * book id and URL on WebRecordUpdateLiveData, and any other code throws ServerException.
 */
package com.ixmefen.browser.view.activity

import android.net.Uri
import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.WebRecordUpdateLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ReadFragmentReadListener.syncWebRecord(
    scope: CoroutineScope,
    book: ShelfBook,
    webUrl: String,
) {
    val href = Uri.parse(book.web_url  ?: "").pathSegments
    val webSegments = Uri.parse(webUrl ?: "").pathSegments
    val webHost = WebContentUtils.getRootDomain(webUrl)
    val bookHost = WebContentUtils.getRootDomain(book.web_url ?: "")
    // If the root domains differ, the call returns with no request and no error, and a null
    // book.web_url is compared as an empty string.
    if (webHost != bookHost) return
    if (!checkWebUrlInChapter(href, webSegments)) return
    val params =
        Api.saveWebReadRecord(book.bookid, webUrl)
    if (!params.containsKey("uid")) {
        var uid = UserDataHelper.getInstance().uid
        if (!uid.isNullOrBlank()) {
            params["uid"] = uid
        }
    }

    params["app_version"] = "13.7"
    params["platform"] = "android"
    params["appid"] = "com.ixmefen.browser"
    params["channel"] = ChannelUtils.channel
    val androidID = DeviceUtils.getAndroidID()
    params["open_udid"] = androidID
    val newTime: Long = System.currentTimeMillis() / 1000
    // Here too the expiry is now plus 43200 seconds, so a time of 1000 gives "44200".
    params["expired_date"] = (newTime + 60 * 60 * 12).toString()
    // 以表单参数提交
    val request: BodyRequest.() -> Unit = {
        params.forEach { (key, value) -> param(key, value.toString()) }
    }
    val raw = scope.Post<String>(API.BASE_URL, null, request).await()
    val bean: BaseResponse<Any> = withContext(Dispatchers.IO) { parseBaseResponse(raw) }
    when (bean.code) {
        1 -> {
            val bean = bean.data;
            // 通知更新阅读记录
            WebRecordUpdateLiveData.get().value = (book.bookid ?: "") to webUrl
        }

        -10001 -> {
            // postValue may be called from any thread, and afterwards the same ServerException is
            // thrown as in the else branch.
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(bean.code, bean.msg)
        }

        else -> throw ServerException(bean.code, bean.msg)
    }
}
