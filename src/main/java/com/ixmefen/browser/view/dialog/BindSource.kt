/*
 * Toggles the server-side binding between the selected row's BookSource and the dialog's shelf
 * book, then shows the change in the list. The request is posted as JSON and its reply is parsed
 * on Dispatchers.IO. Only code 1 changes the shared BookSource and redraws its row; any other code
 * throws ServerException to the calling coroutine.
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
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.bindSource(
    holder: BindingAdapter.BindingViewHolder,
    chooseDialog: ChooseSourceDialog,
    bindingAdapter: BindingAdapter
) {
    val bookSource = holder.getModel<BookSource>()
    val book = chooseDialog.shelfBook
    // A bound source is sent as "del" with its bind_id and an unbound one as "add" with its own
    // id; a missing book id is sent as an empty string.
    val options = Api.bindSource(
        book.bookid ?: "",
        bookSource.id,
        if (bookSource.bind) "del" else "add",
        if (bookSource.bind) bookSource.bind_id else bookSource.id
    )
    // uid is added only when the map from Api lacks it and the stored user id is not blank.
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
    val baseResponse: BaseResponse<HashMap<String, String?>> = withContext(Dispatchers.IO) {
        parseHashMapResponse(response)
    }
    if (baseResponse.code == 1) {
        val id = baseResponse.data!!["id"]
        // Only an add stores the returned id. This check reads bind before the flip below, so the
        // two steps must stay in this order.
        if (!bookSource.bind) {
            bookSource.bind_id = id
        }
        bookSource.bind = !bookSource.bind
        bindingAdapter.notifyItemChanged(holder.bindingAdapterPosition)
    } else {
        if (baseResponse.code == -10001) {
            LoginFailureLiveData.get().postValue(true)
        }
        throw ServerException(baseResponse.code, baseResponse.msg)
    }
}
