/*
 * Loads book sources for the dialog's shelf book from the server and rebuilds the dialog's state
 * from them. dialog.sourceList is cleared first and then refilled with the bound sources followed
 * by the other sources, so a failed response leaves it empty. A separate model list feeds the
 * recycler view in sections, each under a BookSourceTitle: the last-read source, locally cached
 * download files, the bound sources, then the official sources. It is a suspend extension, so it
 * must run inside a coroutine scope, which also carries the network request.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setModels
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.BookSourceResponse
import com.ixmefen.browser.bean.BookSourceTitle
import com.ixmefen.browser.bean.BookSourceTitleType
import com.ixmefen.browser.bean.Empty
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.netRequestApiDeferred
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadBookSources(dialog: ChooseSourceDialog) {
    dialog.sourceList.clear()
    val params = Api.getBookSource(dialog.shelfBook.bookid ?: "")
    // The uid is added only when the API params lack one and the stored user uid is non-blank.
    if (!params.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
        params["uid"] = UserDataHelper.getInstance().uid
    }
    params["app_version"] = "13.7"
    params["platform"] = "android"
    params["appid"] = "com.ixmefen.browser"
    params["channel"] = ChannelUtils.getChannel()
    params["open_udid"] = DeviceUtils.getAndroidID()
    // Expiry is in Unix seconds: the current time plus 43200.
    params["expired_date"] =
        ((System.currentTimeMillis() / 1000) + 3600 * 12).toString() //12小时后过期

    val response: BaseResponse<BookSourceResponse> = (params as HashMap<String, Any>).netRequestApiDeferred(this)
    // Any code other than 1 throws ServerException to the caller, and code -10001 also posts a
    // login failure before the throw.
    if (response.code != 1) {
        if (response.code == -10001) {
            LoginFailureLiveData.get().postValue(true)
        }
        throw ServerException(response.code, response.msg)
    }
    val responseData = response.data!!
    dialog.sourceList.addAll(responseData.bind_list ?: arrayListOf())
    dialog.sourceList.addAll(responseData.list ?: arrayListOf())
    // Only the first bound source with selected == 1 gets marked as selected.
    val bindSelected = responseData.bind_list?.firstOrNull { it.selected == 1 }
    bindSelected?.select = true

    val list = mutableListOf<Any>()
    val finallyRead = responseData.list?.firstOrNull { it.finally_read == 1 }
    val ruleStr = "智能检测"
    if (finallyRead != null) {
        list.add(
            BookSourceTitle("上次阅读的源", ruleStr, actionRes = 0, type = BookSourceTitleType.LAST_READ)
        )
        list.add(finallyRead)
    }

    // A null bookid falls back to "" for each of the database lookups.
    val files = appDb.downloadFileDao.getDownloadFileByBookId(bookId = dialog.shelfBook.bookid ?: "")
    if (files.isNotEmpty()) {
        val downloadWebReadRecord = appDb.downloadWebReadRecordDao.getNewestDownloadWebReadRecordByBookId(bookId = dialog.shelfBook.bookid ?: "")
        // newestUrl and downloadWebChapter are set only when cached files exist and a read record
        // is found; otherwise they keep their earlier values.
        if (downloadWebReadRecord != null) {
            dialog.newestUrl = downloadWebReadRecord.rootUrl
            dialog.downloadWebChapter = appDb.downloadWebChapterDao.getDownloadWebChapterByUrl(downloadWebReadRecord.url)
        }
        list.add(
            BookSourceTitle("已缓存链接", "清空缓存", actionRes = 0, type = BookSourceTitleType.DOWNLOAD)
        )
        list.addAll(files)
    }

    val bindList = responseData.bind_list
    if (bindList.isNullOrEmpty()) {
        list.add(
            BookSourceTitle("共0个源", "测速", actionRes = 0, type = BookSourceTitleType.BIND)
        )
        val s = Empty("暂无绑定的源")
        list.add(s)
    } else {
        val total = bindList.size + (responseData.list?.count { it.copyright == 1 } ?: 0)
        list.add(
            BookSourceTitle(
                "共${total}个源",
                if (finallyRead != null) "" else ruleStr,
                actionRes = 0, type = BookSourceTitleType.BIND
            )
        )
        list.addAll(bindList)
    }

    responseData.list?.groupBy { it.copyright }?.forEach { (k, _) ->
        when (k) {
            1 -> {
                list.add(
                    BookSourceTitle("官方源", "", actionRes = 0, type = BookSourceTitleType.OFFICIAL)
                )
                list.addAll(responseData.list ?: arrayListOf())
            }
        }
    }

    if (list.isEmpty()) {
        dialog.binding.pageRefresh.showEmpty()
    } else {
        dialog.binding.recyclerView.setModels(list)
    }
    // Checking footerCount stops repeated loads from stacking up empty footers.
    if (dialog.binding.recyclerView.bindingAdapter.footerCount == 0) {
        dialog.binding.recyclerView.bindingAdapter.addFooter("")
    }
}
