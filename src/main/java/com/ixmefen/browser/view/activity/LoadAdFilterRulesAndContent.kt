/*
 * Fetches ad-filter rules for the current page's root domain, stores them on the ReadFragment,
 * then starts loading content. The ReadFragment extension either opens a given book or loads web
 * content. The CoroutineScope extension loads web content unless the "localFile" argument is true.
 * Both post the same parameter map as JSON to API.BASE_URL and parse the reply on Dispatchers.IO.
 * Any code other than 1 throws ServerException, and -10001 first posts a login failure.
 */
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
import com.drake.net.request.BodyRequest
import com.melmezo.core.http.BaseResponse
import com.ixmefen.browser.bean.AdFilterRuleResponse
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

suspend fun ReadFragment.loadAdFilterRulesAndContent(
    scope: CoroutineScope,
    url: String,
    book: BookResponse?
) {
    val authority = WebContentUtils.getRootDomain(url)
    val requestParams = Api.getAdFilterRules(authority)

    // A uid already present in the map is kept; the stored uid is added only when the map lacks
    // one and the stored uid is not blank.
    if (!requestParams.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
        requestParams["uid"] = UserDataHelper.getInstance().uid
    }
    requestParams["app_version"] = "13.7"
    requestParams["platform"] = "android"
    requestParams["appid"] = "com.ixmefen.browser"
    requestParams["channel"] = ChannelUtils.channel
    requestParams["open_udid"] = DeviceUtils.getAndroidID()
    // Unix seconds plus 12 hours (43200 s); for example, a current time of 1000000 s gives
    // "1043200".
    requestParams["expired_date"] = (System.currentTimeMillis() / 1000 + 60 * 60 * 12).toString()

    val jsonStr = scope.Post<String>(API.BASE_URL) {
        json(requestParams)
    }.await()
    val response = withContext(Dispatchers.IO) {
        jsonStr.parseAdFilterRuleResponse()
    }
    // Only code 1 counts as success, and only then are filterRules replaced.
    if (response.code == 1) {
        filterRules = response.data
        // The book is marked with type 128 and stored with its chapter before initReadView and
        // getChapterContent are called.
        if (book != null) {
            book.bookType = 128
            bookResponse = book
            currentChapter = book.chapter
            initReadView()
            getChapterContent()
        } else {
            // A missing "url" argument becomes an empty string, while a missing html argument
            // stays null.
            viewModel.getWebChapterContent(
                coroutineScope = scope,
                bookInfo = bookInfo,
                viewGroup = binding.flWebView,
                url = arguments?.getString("url") ?: "",
                html = arguments?.getString("html")
            )
        }
    } else if (response.code == -10001) {
        // The failure is still thrown after the signal, so callers see an error in both branches.
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(response.code, response.msg)
    } else throw ServerException(response.code, response.msg)
}

/**
 * The request is the same as above, but the url comes from frag.currUrl and Post runs in the
 * receiver scope.
 */
internal suspend fun CoroutineScope.loadAdFilterRulesAndContent(frag: ReadFragment) {
    val map = Api.getAdFilterRules(WebContentUtils.getRootDomain(frag.currUrl))
    if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
        map["uid"] = UserDataHelper.getInstance().uid
    }
    map["app_version"] = "13.7"
    map["platform"] = "android"
    map["appid"] = "com.ixmefen.browser"
    map["channel"] = ChannelUtils.getChannel()
    map["open_udid"] = DeviceUtils.getAndroidID()
    // the request is valid for 12 hours
    map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
    val request: BodyRequest.() -> Unit = {
        json(map)
    }
    val body = Post<String>(API.BASE_URL, block = request).await()
    val response = withContext(Dispatchers.IO) {
        GSON.fromJson<BaseResponse<AdFilterRuleResponse>>(
            body,
            buildType(BaseResponse::class.java, typeOf<AdFilterRuleResponse>().javaType)
        )
    }
    if (response.code != 1) {
        if (response.code == -10001) {
            LoginFailureLiveData.get().postValue(true)
        }
        throw ServerException(response.code, response.msg)
    }
    frag.filterRules = response.data
    // This is false when arguments are null or the key is absent; when it is true, the rules are
    // stored but no content is loaded.
    val localFile = frag.arguments?.getBoolean("localFile", false) ?: false
    frag.arguments?.getString("url")
    if (!localFile) {
        // Passes the "links" parcelable list along instead of html.
        frag.viewModel.getWebChapterContent(
            this,
            frag.bookInfo,
            frag.binding.flWebView,
            frag.currUrl,
            links = frag.arguments?.getParcelableArrayList("links")
        )
    }
}
