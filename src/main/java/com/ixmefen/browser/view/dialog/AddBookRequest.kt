/*
 * Posts a request that attaches the dialog's current web page URL and title to a chosen search
 * result, then acts on the reply code. The request body is built from the dialog's fields plus
 * identity and device fields. Code 1 notifies several LiveData observers and closes the dialog.
 * Code 2 opens a link chooser on top of it. Any other code shows the server's message.
 */
package com.ixmefen.browser.view.dialog

import com.alibaba.fastjson.JSONObject
import com.drake.net.Post
import com.drake.net.utils.scope
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.CipherKeys
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.logD
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.SourceLink
import com.ixmefen.browser.http.HttpUtils
import com.ixmefen.browser.livedata.AddBookUrlLiveData
import com.ixmefen.browser.livedata.AddNewBookSourceLiveData
import com.ixmefen.browser.livedata.RefreshShelfLiveData
import com.ixmefen.browser.livedata.ShowSourceListLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.fromJsonArray
import com.ixmefen.browser.utils.showDialogFragment

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.addBookRequest(
    searchBook: SearchBook,
    dialog: SearchBookDialog
) {
    val body = Api.addUrlToBook(
        searchBook.name,
        searchBook.author,
        dialog.webBoolInfo.url,
        searchBook.id,
        dialog.webTitle
    ).apply {
        // A uid is added only when Api.addUrlToBook did not already supply one.
        if (!containsKey("uid")) put("uid", UserDataHelper.getInstance().uid)
        put("app_version", "13.7")
        put("platform", "android")
        put("appid", "com.ixmefen.browser")
        put("channel", ChannelUtils.getChannel())
        put("open_udid", DeviceUtils.getAndroidID())
        // Expiry is twelve hours ahead, in epoch seconds: a clock of 1,000,000,000,000 ms gives
        // 1,000,000,000 + 43,200 = "1000043200".
        put(
            "expired_date",
            (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()
        )
    }
    HttpUtils.encodeBody(JSONObject.toJSONString(body), CipherKeys.getCiperKeys("febbox"))
    Post<String>(API.BASE_URL) {
        json(body)
    }.await().run {
        val jsonObject = GSON.fromJson(this, BaseResponse::class.java)

        if (jsonObject.code == 1) {
            AddNewBookSourceLiveData.get().postValue(true)
            val bookInfo = GSON.fromJson(
                GSON.toJson(jsonObject.data),
                ShelfBook::class.java
            )
            // Failures from BlackUrlInserter are caught here, so they cannot stop the toast, the
            // shelf refresh or the dismiss that follow.
            scope {
                BlackUrlInserter(dialog).insert()
            }.catch {
                logD("") // 处理异常
            }
            ToastUtils.showShort("添加成功")
            // Unlike the postValue calls, setValue delivers immediately and must run on the main
            // thread.
            if (null != bookInfo) AddBookUrlLiveData.get().setValue(bookInfo)
            if (dialog.showSourceList) {
                ShowSourceListLiveData.get().postValue(true)
            }
            RefreshShelfLiveData.get().postValue(true) //     刷新书架
            // dismissAllowingStateLoss avoids an exception if the dialog's state has already been
            // saved.
            dialog.dismissAllowingStateLoss()
        } else if (jsonObject.code == 2) {
            val links = GSON.fromJsonArray(
                GSON.toJson(jsonObject.data),
                SourceLink::class.java
            ).getOrNull()
            // Both a null result and an empty list fall through to the failure toast.
            if (!links.isNullOrEmpty()) {
                val dialogFragment = ChooseLinkToAddDialog.newInstance(
                    ArrayList(links),
                    dialog.webBoolInfo.url ?: "",
                    searchBook,
                    dialog.chapters,
                    dialog.webTitle
                )
                // The search dialog stays open under the chooser and is closed only when the
                // chooser invokes this listener.
                dialogFragment.setListener {
                    dialog.dismissAllowingStateLoss()
                }
                dialog.showDialogFragment(dialogFragment)
            } else {
                ToastUtils.showShort("加载失败，未获取链接列表")
            }
        } else {
            ToastUtils.showShort("添加失败：${jsonObject.msg}")
        }
    }
}
