/*
 * Runs a book search by the text in the dialog's name field. It builds a parameter map, posts it
 * as JSON and awaits the reply string. It then parses the reply off the main thread into a list of
 * SearchBook. A code of 1 appends the rows to the refresh layout; every other code ends in a
 * ServerException.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.PageRefreshLayout
import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.loadRefreshData(dialog: AddNewBookDialog, layout: PageRefreshLayout) {
    val params =
        Api.searchBookByApi(dialog.binding.etName.text.toString())
    // The stored uid is added only when the map has no uid yet and the stored one is non-blank, so
    // an existing value is kept.
    if (!params.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
        params["uid"] = UserDataHelper.getInstance().uid
    }
    params["app_version"] = "13.7"
    params["platform"] = "android"
    params["appid"] = "com.ixmefen.browser"
    params["channel"] = ChannelUtils.getChannel()
    params["open_udid"] = DeviceUtils.getAndroidID()
    // request stays valid for 12 hours
    params["expired_date"] = (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()

    val requestBlock: BodyRequest.() -> Unit = {
        json(params)
    }
    val deApi = Post<String>(API.BASE_URL, null, requestBlock)
    val request = deApi.await()
    // The rows are parsed as SearchBooks, the type that the dialog's list binds.
    val baseResponse: BaseResponse<ArrayList<SearchBook>> = withContext(Dispatchers.IO, block = {
        GSON.fromJson(request, buildType(BaseResponse::class.java, typeOf<ArrayList<SearchBook>>().javaType))
    })
    if (baseResponse.code == 1) {
        // hasMore always answers false, so the layout treats this single response as the last
        // page.
        layout.addData(data = baseResponse.data, hasMore = { false })
    } else if (baseResponse.code == -10001) { // token过期
        // Observers are told about the expired login first, then the same exception as other
        // failures is thrown.
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(baseResponse.code, baseResponse.msg)
    } else {
        throw ServerException(baseResponse.code, baseResponse.msg)
    }

}
