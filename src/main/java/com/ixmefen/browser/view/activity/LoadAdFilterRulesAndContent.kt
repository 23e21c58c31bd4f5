package com.ixmefen.browser.view.activity

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ReadFragment.loadAdFilterRulesAndContent(
    scope: CoroutineScope,
    url: String,
    book: BookResponse?
) {
    val authority = WebContentUtils.getRootDomain(url)
    val requestParams = Api.getAdFilterRules(authority)

    // uid is added only when the params lack it and the stored uid is non-blank, so an existing
    // value is never overwritten.
    if (!requestParams.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
        requestParams["uid"] = UserDataHelper.getInstance().uid
    }
    requestParams["app_version"] = "13.7"
    requestParams["platform"] = "android"
    requestParams["appid"] = "com.ixmefen.browser"
    requestParams["channel"] = ChannelUtils.channel
    requestParams["open_udid"] = DeviceUtils.getAndroidID()
    // Unix seconds twelve hours ahead: 60*60*12 = 43200, so now 1,000,000 gives 1,043,200.
    requestParams["expired_date"] = (System.currentTimeMillis() / 1000 + 60 * 60 * 12).toString()

    val jsonStr = scope.Post<String>(API.BASE_URL) {
        json(requestParams)
    }.await()
    // JSON parsing runs on the IO dispatcher, not the caller's.
    val response = withContext(Dispatchers.IO) {
        jsonStr.parseAdFilterRuleResponse()
    }
    // Code 1 stores the rules and loads content, -10001 also signals login failure, and any other
    // code throws.
    if (response.code == 1) {
        // Stored before either branch starts loading content.
        filterRules = response.data
        if (book != null) {
            book.bookType = 128
            bookResponse = book
            currentChapter = book.chapter
            initReadView()
            getChapterContent()
        } else {
            viewModel.getWebChapterContent(
                coroutineScope = scope,
                bookData = bookInfo,
                mFlWebView = binding.flWebView,
                url = arguments?.getString("url") ?: "",
                contentForLocalKnowledgeBase = arguments?.getString("html")
            )
        }
    } else if (response.code == -10001) {
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(response.code, response.msg)
    } else throw ServerException(response.code, response.msg)
}
