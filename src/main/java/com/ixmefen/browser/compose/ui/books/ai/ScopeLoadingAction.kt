/*
 * Fetches the book sources for one search result inside a loading-scoped coroutine, which runs
 * only when the context resolves to an activity. It builds a request map for the book and source,
 * adds client identity fields and an expiry time, and posts the map as JSON. The reply is parsed
 * as a BaseResponse holding a list of BookSource. A code of 1 opens the source link chooser with
 * that list. Any other code throws ServerException out of the block, and -10001 first posts true
 * to the login failure live data.
 */
package com.ixmefen.browser.compose.ui.books.ai

import android.content.Context
import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.getActivity
import com.ixmefen.browser.utils.scopeLoading
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.ChooseSourceLinkDialog
import kotlin.reflect.typeOf
import kotlin.reflect.javaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ScopeLoadingAction(private val context: Context, private val shelfBook: ShelfBook, private val item: AiSearchResultItem) : () -> Unit {
    override fun invoke() {
        context.getActivity()?.apply {
            scopeLoading {
                val map = Api.getSourceLinks(shelfBook.bookid, item.item.source.sourceid)
                // A uid already supplied by getSourceLinks is kept, and a blank stored uid is
                // never sent.
                if (!map.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                    map["uid"] = UserDataHelper.instance.uid
                }
                map["app_version"] = "13.7"
                map["platform"] = "android"
                map["appid"] = "com.ixmefen.browser"
                map["channel"] = ChannelUtils.getChannel()
                map["open_udid"] = DeviceUtils.getAndroidID()
                // expiry 12 hours from now, in seconds
                val l: Long = 12 * 60 * 60L
                // The value is in epoch seconds, so 1,700,000,000 plus 43,200 gives an
                // expired_date of "1700043200".
                val timeMillis: Long = System.currentTimeMillis() / 1000
                map["expired_date"] = (timeMillis + l).toString()
                // The body is read as a raw string so the JSON parsing can run on the IO
                // dispatcher below.
                val json = Post<String>(API.BASE_URL) {
                    json(map)
                }.await()
                // typeOf keeps the ArrayList<BookSource> argument, which is combined with
                // BaseResponse so Gson is given the full generic type instead of an erased one.
                val type = typeOf<ArrayList<BookSource>>()
                val response = withContext(Dispatchers.IO) {
                    GSON.fromJson<BaseResponse<ArrayList<BookSource>>>(json, buildType(BaseResponse::class.java, type.javaType))
                }
                when (response.code) {
                    1 -> showDialogFragment(ChooseSourceLinkDialog.newInstance(response.data, shelfBook.bookid ?: "", ""))
                    -10001 -> {
                        // The value is posted before the throw because the throw aborts the rest
                        // of the block.
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(response.code, response.msg)
                    }

                    else -> throw ServerException(response.code, response.msg)
                }
            }
        }
    }
}
