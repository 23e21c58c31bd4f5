/*
 * Fetches site-specific extraction regexes from the server for a page's root domain, then applies
 * them to HTML that has already been loaded, to find the book's name, author and cover. Results go
 * into Ref holders owned by the caller. A holder is overwritten only when its regex is present and
 * matches non-blank text, so the caller's earlier values survive a miss. Any response code other
 * than 1 throws ServerException. Code -10001 first signals a login failure.
 */
package com.ixmefen.browser.service

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.BookInfoRegex
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class BookAuthorNameCoverTask(
    private val url: String,
    private val service: DownloadWebService,
    private val html: String,
    private val bookName: Ref.ObjectRef<String>,
    private val bookAuthor: Ref.ObjectRef<String>,
    private val bookCover: Ref.ObjectRef<String>
) {

    suspend fun CoroutineScope.execute() {
        val params = Api.getBookRegex(WebContentUtils.getRootDomain(url))
        // A uid already in the params is kept. The stored uid is added only when it is non-blank.
        if (!params.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
            params["uid"] = UserDataHelper.getInstance().uid
        }
        params["app_version"] = "13.7"
        params["platform"] = "android"
        params["appid"] = "com.ixmefen.browser"
        params["channel"] = ChannelUtils.getChannel()
        params["open_udid"] = DeviceUtils.getAndroidID()
        // Expiry is the current epoch seconds plus 12 hours, e.g. 1000 becomes 1000 + 43200 =
        // 44200.
        val expiredDate = System.currentTimeMillis() / 1000 + 12 * 60 * 60
        params["expired_date"] = "$expiredDate"
        val parse = Post<String>(API.BASE_URL) { json(params) }
        // Suspends until the POST body arrives. Network failures propagate out of execute.
        val str = parse.await()
        val bookInfoRegexBaseResponse = fromJson<BookInfoRegex>(str)

        when (bookInfoRegexBaseResponse.code) {
            1 -> {
                val regex = bookInfoRegexBaseResponse.data as BookInfoRegex
                // Each field is handled on its own. A null or empty regex, or a blank match,
                // leaves that holder unchanged rather than clearing it.
                if (!regex.title.isNullOrEmpty()) {
                    val bookNameTemp =
                        service.matchRegex(html, regex.title)
                    if (bookNameTemp.isNotBlank()) {
                        bookName.element = bookNameTemp
                    }
                }
                if (!regex.author.isNullOrEmpty()) {
                    val bookAuthorTemp =
                        service.matchRegex(html, regex.author)
                    if (bookAuthorTemp.isNotBlank()) {
                        bookAuthor.element = bookAuthorTemp
                    }
                }
                if (!regex.cover.isNullOrEmpty()) {
                    val bookCoverTemp = service.matchRegex(html, regex.cover)
                    if (bookCoverTemp.isNotBlank()) {
                        bookCover.element = bookCoverTemp
                    }
                }

            }

            -10001 -> {
                // Posted before throwing, so observers learn of the login failure even though the
                // call ends in an exception.
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(
                    bookInfoRegexBaseResponse.code,
                    bookInfoRegexBaseResponse.msg
                )
            }

            else -> {
                throw ServerException(
                    bookInfoRegexBaseResponse.code,
                    bookInfoRegexBaseResponse.msg
                )
            }
        }
    }

}
