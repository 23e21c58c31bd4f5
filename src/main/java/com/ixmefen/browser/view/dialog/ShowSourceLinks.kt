/*
 * Loads the link list for the selected BookSource of the dialog's shelf book and opens
 * ChooseSourceLinkDialog with it. The request is built the same way as in bindSource: the
 * Api.getSourceLinks map, plus uid and the common client fields, is posted as JSON and awaited.
 * The reply is parsed on Dispatchers.IO into a list of BookSource. Code 1 opens the dialog, and
 * any other code throws ServerException.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.BindingAdapter
import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.showDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

suspend fun CoroutineScope.showSourceLinks(
    holder: BindingAdapter.BindingViewHolder,
    chooseDialog: ChooseSourceDialog
) {
    val bookSource = holder.getModel<BookSource>()
    val book = chooseDialog.shelfBook
    val bookid = book.bookid
    // Unlike bindSource, which sends id, this call identifies the source by sourceid.
    val bookSourceid = bookSource.sourceid
    val options = Api.getSourceLinks(bookid, bookSourceid)
    if (!options.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
        options["uid"] = UserDataHelper.getInstance().uid
    }
    options["app_version"] = "13.7"
    options["platform"] = "android"
    options["appid"] = "com.ixmefen.browser"
    options["channel"] = ChannelUtils.getChannel()
    options["open_udid"] = DeviceUtils.getAndroidID()
    // the request stays valid for 12 hours
    options["expired_date"] =
        (System.currentTimeMillis() / 1000 + 43200).toString()
    val response = Post<String>(API.BASE_URL) {
        json(options)
    }.await()

    // The generic type is built at runtime so that Gson fills data with BookSource objects rather
    // than raw maps.
    val baseResponse: BaseResponse<ArrayList<BookSource>> =
        withContext(Dispatchers.IO) {
            GSON.fromJson(
                response,
                buildType(
                    BaseResponse::class.java,
                    typeOf<ArrayList<BookSource>>().javaType
                )
            )
        }
    if (baseResponse.code == 1) {
        val copyBookLinks = baseResponse.data
        // A missing book id or web_url is passed to the dialog as an empty string, and data is
        // passed as parsed.
        val dialogFragment = ChooseSourceLinkDialog.newInstance(
            copyBookLinks,
            book.bookid ?: "",
            book.web_url ?: ""
        )
        chooseDialog.showDialogFragment(dialogFragment)
    } else {
        // Code -10001 also posts true to LoginFailureLiveData before the exception is thrown.
        if (baseResponse.code == -10001) {
            LoginFailureLiveData.get().postValue(true)
        }
        throw ServerException(baseResponse.code, baseResponse.msg)
    }
}
