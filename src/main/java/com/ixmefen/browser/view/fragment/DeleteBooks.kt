/*
 * Asks the server to delete the given books, then clears local files on success. It adds app and
 * device fields to the request map, parses the reply off the main thread and checks the code. Code
 * 1 runs DeleteBookFiles through execute and then RefreshAfterDelete; any other code throws
 * ServerException.
 */
package com.ixmefen.browser.view.fragment

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteBooks(val books: ArrayList<ShelfBook>, private val fragment: ShelfFragment) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // An empty list returns before any request is built.
        if (this.books.isEmpty()) {
            return
        }
        // A null id becomes an empty string, so the list still holds one entry per book.
        val map = Api.deleteBook(this@DeleteBooks.books.map { it.id ?: "" })
        // A uid already in the map is kept, and a blank stored uid is never added.
        if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
            map["uid"] = UserDataHelper.getInstance().uid
        }
        map["app_version"] = "13.7"
        map["platform"] = "android"
        map["appid"] = "com.ixmefen.browser"
        map["channel"] = ChannelUtils.channel
        map["open_udid"] = DeviceUtils.getAndroidID()
        //设置key的过期时间为当前 +12小时
        map["expired_date"] = (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()

        // The map is sent as a JSON body, and await suspends until the reply string arrives.
        val baseResponse =
            coroutineScope.Post<String>(API.BASE_URL, null) {
                json(map)
            }.await().let { request ->
                withContext(Dispatchers.IO) {
                    // Parsing runs on the IO dispatcher, away from the caller's context.
                    DeleteBookResponseParser(request).invoke()
                }
            }
        if (baseResponse.code == 1) {
            val data = baseResponse.data
            // Local files and rows are removed only after the server confirms with code 1, and the
            // refresh runs only if that cleanup succeeds.
            coroutineScope.execute(
                fragment,
                block = DeleteBookFiles(books)::invoke
            ).onSuccess(block = RefreshAfterDelete(fragment)::invoke)
        } else {
            //if:Token过期
            if (baseResponse.code == -10001) {
                // The login-failure flag is posted before throwing, so observers see it even
                // though the caller gets the exception.
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(baseResponse.code, baseResponse.msg)
            } else {
                throw ServerException(baseResponse.code, baseResponse.msg)
            }
        }
    }
}
