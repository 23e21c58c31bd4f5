/*
 * Runs a book search for the text typed in the dialog and feeds the results into a paging list.
 * The query is posted as JSON with identity and device fields added. The reply is parsed into
 * typed SearchBook items. When the dialog holds a shelf book, that book is moved or inserted to
 * the top. Error codes are turned into thrown ServerExceptions.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.PageRefreshLayout
import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.loadSearchBooks(
    dialog: SearchBookDialog,
    pager: PageRefreshLayout
) {
    val searchWord = dialog.binding.etContent.text.toString()
    // A blank query returns without a request, so the pager receives no data.
    if (searchWord.isBlank()) return
    // Only a query of exactly two space-separated parts is split. "Dune Herbert" gives book "Dune"
    // and writer "Herbert". "A B C" or a double space gives more parts, so the whole text is used
    // as the book name.
    val list = searchWord.split(" ")
    var bookName = searchWord
    var writerName = ""
    if (list.size == 2) {
        bookName = list[0]
        writerName = list[1]
    }
    val body = Api.searchBook(bookName, dialog.webBoolInfo.url ?: "", writerName).apply {
        if (!containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) put(
            "uid",
            UserDataHelper.getInstance().uid
        )
        put("app_version", "13.7")
        put("platform", "android")
        put("appid", "com.ixmefen.browser")
        put("channel", ChannelUtils.getChannel())
        put("open_udid", DeviceUtils.getAndroidID())
        put(
            "expired_date",
            (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()
        )
    }
    Post<String>(API.BASE_URL) {
        json(body)
    }.await().run {
        val jsonObject = withContext(Dispatchers.IO) {
            // The explicit BaseResponse<ArrayList<SearchBook>> type lets Gson build SearchBook
            // objects instead of generic maps.
            GSON.fromJson<BaseResponse<ArrayList<SearchBook>>>(
                this@run,
                buildType(BaseResponse::class.java, typeOf<ArrayList<SearchBook>>().javaType)
            )
        }
        if (jsonObject.code == 1) {
            val data = jsonObject.data
            if (null != dialog.shelfBook) {
                // If the shelf book sits at index 3, it is removed and reinserted at 0. If it is
                // absent, an entry is built from its fields and placed first.
                val index = data.indexOfFirst {
                    it.id == dialog.shelfBook!!.bookid
                }
                if (index != -1) {
                    val item = data[index]
                    data.removeAt(index)
                    data.add(0, item)
                } else {
                    data.add(
                        0,
                        SearchBook(
                            dialog.shelfBook!!.bookid,
                            dialog.shelfBook!!.book?.name,
                            dialog.shelfBook!!.book?.author,
                            dialog.shelfBook!!.book?.desc,
                            dialog.shelfBook!!.book?.cover
                        )
                    )
                }
            }
            dialog.maxRatio = 0.0
            // An empty result list gives a maxRatio of 0.0.
            dialog.maxRatio =
                data.maxOfOrNull { it.ratio } ?: 0.0
            // The trailing lambda reports that no further page follows this batch.
            pager.addData(data) { false }
        } else if (jsonObject.code == -10001) {
            // Observers are told of the login failure first, and the call still throws, so the
            // caller sees the error as well.
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(jsonObject.code, jsonObject.msg)
        } else {
            throw ServerException(jsonObject.code, jsonObject.msg)
        }

    }
}
