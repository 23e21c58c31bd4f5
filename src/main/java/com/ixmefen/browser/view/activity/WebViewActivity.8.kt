package com.ixmefen.browser.view.activity

import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.google.gson.reflect.TypeToken
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.databinding.ActivityWebviewBinding
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.nodes.Document
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

// Book lookup of the activity: reads the book list for the current page address and its
// parent address, falls back to a catalogue link found on the page, and stores the chosen
// book as the shelf entry and the tag of the add-source view.
class WebViewActivity : BaseBindingActivity<ActivityWebviewBinding>() {

    private var currCheckUrl: String = ""
    private var shelfBook: ShelfBook ? = null

    /**
     * Resumed only when the first two lookups both return code 1, with null when no candidate
     * qualifies. Every other result throws inside scopeNetLife.
     */
    suspend fun getBookInfo(): SearchBook? = suspendCoroutine { continuation ->
        currCheckUrl = getUrl()
        scopeNetLife {
            val param = Api.checkUrlBook(currCheckUrl)
            // The uid is added only when Api.checkUrlBook did not set one and the stored uid is
            // not blank.
            if (!param.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                param["uid"] = UserDataHelper.getInstance().uid
            }
            param["app_version"] = "13.7"
            param["platform"] = "android"
            param["appid"] = "com.ixmefen.browser"
            param["channel"] = ChannelUtils.getChannel()
            param["open_udid"] = DeviceUtils.getAndroidID()
            // Expiry is twelve hours ahead, in seconds. For example, 1_700_000_000 becomes
            // 1_700_043_200.
            param["expired_date"] = ((System.currentTimeMillis() / 1000L + 43200)).toString()
            val listJson =
                Post<String>(API.BASE_URL) {
                    json(param)
                }.await()
            val listResponse = withContext(Dispatchers.IO) {
                GSON.fromJson<BaseResponse<ArrayList<SearchBook>>>(
                    listJson,
                    object : TypeToken<BaseResponse<ArrayList<SearchBook>>>() {}.type
                )
            }
            // Code -10001 also posts a login failure before throwing. Every other code except 1
            // just throws.
            if (listResponse.code == 1) {
                val mSearList = listResponse.data
                // Takes the first entry whose bookshelf is 1. Entries with other values are never
                // chosen.
                val selectListBook: SearchBook? = mSearList.find {
                    return@find it.bookshelf == 1
                }
                // Keeps the trailing slash, so "a/b/c.html" gives "a/b/". A URL with no slash
                // gives an empty parent.
                val lastSlash: Int = currCheckUrl.lastIndexOf("/")
                val parentUrl =
                    if (lastSlash != -1) currCheckUrl.substring(
                        0,
                        lastSlash + 1
                    ) else ""
                // The parent lookup always runs once the first lookup succeeds, even if the
                // current page already matched.
                val checkListApi2 = Api.checkUrlBook(parentUrl)
                if (!checkListApi2.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                    checkListApi2["uid"] = UserDataHelper.getInstance().uid
                }
                checkListApi2["app_version"] = "13.7"
                checkListApi2["platform"] = "android"
                checkListApi2["appid"] = "com.ixmefen.browser"
                checkListApi2["channel"] = ChannelUtils.getChannel()
                checkListApi2["open_udid"] = DeviceUtils.getAndroidID()
                checkListApi2["expired_date"] = ((System.currentTimeMillis() / 1000L + 43200)).toString()
                val listJsonApi2 = Post<String>(API.BASE_URL) { json(checkListApi2) }.await()
                val listResponseApi2 = withContext(Dispatchers.IO) {
                    GSON.fromJson<BaseResponse<ArrayList<SearchBook>>>(
                        listJsonApi2,
                        object : TypeToken<BaseResponse<ArrayList<SearchBook>>>() {}.type
                    )
                }
                if (listResponseApi2.code == 1) {
                    val mSearList2 = listResponseApi2.data
                    val selectListBook2 = mSearList2.find {
                        return@find it.bookshelf == 1
                    }
                    var selectApi3: SearchBook? = null
                    // The page is scanned only when both lists are empty. Non-empty lists without
                    // a bookshelf entry do not trigger it.
                    if (mSearList.isEmpty() && mSearList2.isEmpty()) {
                        //尝试看看 有没有目录页面
                        val doc: Document = withContext(Dispatchers.IO) {
                            parseDocument(this@WebViewActivity)
                        }
                        var detailsUrl = ""
                        // The first anchor whose text has any catalogue or intro label wins. Later
                        // matches are ignored.
                        for (item in doc.select("a")) {
                            val text = item.text()
                            var isCatchBook = text.contains("章节列表")
                            isCatchBook = isCatchBook || text.contains("目录")
                            isCatchBook = isCatchBook || text.contains("全部章节")
                            isCatchBook = isCatchBook || text.contains("简介")
                            if (isCatchBook) {
                                // absUrl gives an empty string when the href cannot be resolved,
                                // and that skips the third lookup.
                                detailsUrl = item.absUrl("href")
                                break
                            }
                        }
                        if (detailsUrl.isNotBlank()) {
                            val checkListApi3 = Api.checkUrlBook(detailsUrl)
                            if (!checkListApi3.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                                checkListApi3["uid"] = UserDataHelper.getInstance().uid
                            }
                            checkListApi3["app_version"] = "13.7"
                            checkListApi3["platform"] = "android"
                            checkListApi3["appid"] = "com.ixmefen.browser"
                            checkListApi3["channel"] = ChannelUtils.getChannel()
                            checkListApi3["open_udid"] = DeviceUtils.getAndroidID()
                            checkListApi3["expired_date"] = ((System.currentTimeMillis() / 1000L + 43200)).toString()
                            val listJsonApi3 = Post<String>(API.BASE_URL) { json(checkListApi3) }.await()
                            val listResponseApi3 = withContext(Dispatchers.IO) {
                                GSON.fromJson<BaseResponse<ArrayList<SearchBook>>>(
                                    listJsonApi3,
                                    object : TypeToken<BaseResponse<ArrayList<SearchBook>>>() {}.type
                                )
                            }
                            if (listResponseApi3.code == 1) {
                                val listApi3 = listResponseApi3.data
                                selectApi3 = listApi3.find {
                                    return@find it.bookshelf == 1
                                }
                            } else if (listResponseApi3.code == -10001) {
                                LoginFailureLiveData.get().postValue(true)
                                throw ServerException(listResponseApi3.code, listResponseApi3.msg)
                            } else {
                                throw ServerException(listResponseApi3.code, listResponseApi3.msg)
                            }
                        }
                    }
                    // Priority runs current page, then parent address, then the catalogue link.
                    val selectBook = selectListBook ?: selectListBook2 ?: selectApi3
                    if (selectBook != null) {
                        // The JSON round trip copies the SearchBook fields whose names match into
                        // a BookInfo.
                        val bookInfo = GSON.fromJson(
                            GSON.toJson(selectBook),
                            BookInfo::class.java
                        )
                        val bookIndexId = selectBook.id
                        val sourceId = bookInfo.sourceid
                        val web_url = selectBook.web_url
                        val shelfBook = ShelfBook(
                            0, 0, 0L,
                            null, "web", web_url, null, null, bookIndexId,
                            null, sourceId, null, 0L, bookInfo
                        )
                        // The tag URL is the current page only for a current-page match. Parent
                        // and catalogue matches both record parentUrl.
                        binding.ivAddSource.tag = CheckWebBook(
                            selectBook.name,
                            if (selectListBook != null) currCheckUrl else parentUrl,
                            selectBook.author,
                            selectBook.cover,
                            arrayListOf(), shelfBook
                        )
                        this@WebViewActivity.shelfBook = shelfBook
                    }
                    continuation.resume(selectBook)
                } else if (listResponseApi2.code == -10001) {
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(listResponseApi2.code, listResponseApi2.msg)
                } else {
                    throw ServerException(listResponseApi2.code, listResponseApi2.msg)
                }
            } else if (listResponse.code == -10001) {
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(listResponse.code, listResponse.msg)
            } else {
                throw ServerException(listResponse.code, listResponse.msg)
            }
        }
    }
}
