/*
 * Requests a page's book title, author and cover from the server and stores them in the caller's
 * Ref holders. Api.getBookInfo (flag true) supplies the base map, which gets client and device
 * fields, is posted as JSON to API.BASE_URL and is parsed into a string map.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlin.jvm.internal.Ref
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun CoroutineScope.fetchBookNameCoverTrue(
    url: String,
    html: String,
    bookName: Ref.ObjectRef<String>,
    bookAuthor: Ref.ObjectRef<String>,
    bookCover: Ref.ObjectRef<String>
) {
    val map = try {
        val bookInfo = Api.getBookInfo(url, html, true)
        // The stored user uid fills the field only if getBookInfo left it out and that uid is
        // non-blank.
        if (!bookInfo.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
            bookInfo["uid"] = UserDataHelper.getInstance().uid
        }
        bookInfo["app_version"] = "13.7"
        bookInfo["platform"] = "android"
        bookInfo["appid"] = "com.ixmefen.browser"
        bookInfo["channel"] = ChannelUtils.getChannel()
        bookInfo["open_udid"] = DeviceUtils.getAndroidID()
        // Request stays valid for 12 hours (in seconds)
        bookInfo["expired_date"] = ((System.currentTimeMillis() / 1000) + 43200).toString()
        val fromJson = Post<String>(API.BASE_URL) {
            json(bookInfo)
        }.await()
        // The parameterized type lets Gson read data as HashMap<String, String> instead of an
        // erased generic.
        val response = withContext(Dispatchers.IO) {
            GSON.fromJson<BaseResponse<HashMap<String, String>>>(
                fromJson,
                buildType(BaseResponse::class.java, typeOf<HashMap<String, String>>().javaType)
            )
        }
        // Success is code 1 alone; code -10001 also posts true to LoginFailureLiveData, and any
        // non-1 code throws ServerException.
        if (response.code == 1) {
            response.data
        } else {
            if (response.code == -10001) {
                LoginFailureLiveData.get().postValue(true)
            }
            throw ServerException(response.code, response.msg)
        }
    } catch (e: Exception) {
        // This single catch rethrows cancellation so the coroutine still stops; any other error
        // becomes an empty map, leaving the holders as the caller set them.
        if (e is CancellationException) throw e
        mapOf<String, String>()
    }
    // Each holder is overwritten only for a present key, and a null value stored under that key
    // becomes an empty string.
    if (map.containsKey("title")) {
        bookName.element = map["title"] ?: ""
    }
    if (map.containsKey("author")) {
        bookAuthor.element = map["author"] ?: ""
    }
    if (map.containsKey("cover")) {
        bookCover.element = map["cover"] ?: ""
    }
}
