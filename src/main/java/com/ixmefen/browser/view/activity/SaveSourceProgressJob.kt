/*
 * Reports a shelf book's reading position in one source to the server as a POST form and checks
 * the reply. The parameters come from Api.saveSourceReadProgress plus app and device fields. The
 * reply text is parsed on the IO dispatcher by NetRequestApiParseJob, then its code decides
 * between success and a thrown ServerException.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.logD
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveSourceProgressJob(private val book: ShelfBook, private val fragment: ReadFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {

        // A missing book or source id is sent as an empty string instead of failing.
        val bookId = book.bookid ?: ""
        val sourceId =  book.sourceid ?: ""
        val map = Api.saveSourceReadProgress(bookId, sourceId, fragment.currUrl)
        // Adds the stored uid only when the map has none and the uid is not blank.
        if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
            map["uid"] = UserDataHelper.getInstance().uid
        }

        map["app_version"] = "13.7"
        map["platform"] = "android"
        map["appid"] = "com.ixmefen.browser"
        map["channel"] = ChannelUtils.channel
        map["open_udid"] = DeviceUtils.getAndroidID()
        // Expiry is 12 hours ahead in Unix seconds: at 1,700,000,000 it sends 1,700,043,200.
        map["expired_date"] = (System.currentTimeMillis() / 1000 + (3600 * 12)).toString()

        val url = API.BASE_URL

        val request = scope.Post<String>(url) {
            // Every value is sent as its toString form.
            map.forEach { (key, value) -> param(key, value.toString()) }
        }

        val result = request.await()

        val model =  NetRequestApiParseJob(result)
        val any = suspend{
            val output = withContext(Dispatchers.IO){
                model.invoke(this)
            }
            output
        }

        val response = any.invoke()
        // Only code 1 counts as success. Code -10001 also posts a login-failure signal, and every
        // other code throws.
        when {
            response.code == 1 -> {
                response.data
                logD(scope, "")
            }
            response.code == -10001 -> {
                // 登录失效时发出通知
                LoginFailureLiveData.get().postValue(true)
               throw ServerException(response.code, response.msg)
            }
            else -> {
                throw ServerException(response.code, response.msg)
            }
        }
    }
}
