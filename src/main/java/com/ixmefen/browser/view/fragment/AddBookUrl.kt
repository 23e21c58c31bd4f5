/*
 * Adds the fragment's current page URL as a source for the book in the tapped shelf row, sending
 * one JSON POST to API.BASE_URL with the shared parameters added. The reply is parsed into
 * BaseResponse<ShelfBook> off the main thread, and only code 1 counts as success. On success, the
 * page's root domain goes into blackUrlDao, the LiveData holders are notified and the dismiss
 * listener runs. Any other code throws ServerException.
 */
package com.ixmefen.browser.view.fragment

import com.drake.brv.BindingAdapter
import com.drake.net.Post
import com.drake.net.utils.scope
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.BlackUrl
import com.ixmefen.browser.livedata.AddBookUrlLiveData
import com.ixmefen.browser.livedata.AddNewBookSourceLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.RefreshShelfLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.buildType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 添加新书源
 * @param holder RecyclerView ViewHolder
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun CoroutineScope.addBookUrl(
    holder: BindingAdapter.BindingViewHolder,
    fragment: ShelfListFragment
) {
    // The row's bound model supplies name, author and bookid; name and author are passed as null
    // when book is null.
    val shelfBook = holder.getModel<ShelfBook>()
    // 接口
    val restRequest = Api.addUrlToBook(
        shelfBook.book?.name,
        shelfBook.book?.author,
        fragment.webBookInfo.url,
        shelfBook.bookid,
        fragment.webTitle
    )
    // 公共参数
    if (!restRequest.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
        // uid is added only when the request lacks one and the stored uid isn't blank, so a uid
        // already put in by the request builder is kept.
        restRequest["uid"] = UserDataHelper.instance.uid
    }
    restRequest["app_version"] = "13.7"
    restRequest["platform"] = "android"
    restRequest["appid"] = "com.ixmefen.browser"
    restRequest["channel"] = ChannelUtils.channel
    restRequest["open_udid"] = DeviceUtils.androidID
    // Expiry is now in epoch seconds plus 43200, which is 12 hours; for example, 1000000 becomes
    // "1043200".
    restRequest["expired_date"] =
        (System.currentTimeMillis() / 1000 + 60 * 60 * 12).toString()
    val responseBody = Post<String>(API.BASE_URL) { json(restRequest) }.await()
    val response = withContext(Dispatchers.IO) {
        // buildType pairs BaseResponse with ShelfBook so GSON fills data with the concrete type.
        GSON.fromJson<BaseResponse<ShelfBook>>(
            responseBody,
            buildType(BaseResponse::class.java, typeOf<ShelfBook>().javaType)
        )
    }
    if (response.code == 1) {
        AddNewBookSourceLiveData.get().postValue(true)
        scope {
            // The insert is launched in its own scope and not awaited, so the steps below don't
            // wait for it. A null page URL is passed as an empty string.
            appDb.blackUrlDao.insert(
                BlackUrl(
                    WebContentUtils.getRootDomain(
                        fragment.webBookInfo.url ?: ""
                    )
                )
            )
        }
        ToastUtils.showShort("添加成功")
        AddBookUrlLiveData.get().value = response.data
        RefreshShelfLiveData.get().postValue(true)
        fragment.dismissListener?.onClick()
    } else if (response.code == -10001) {
        LoginFailureLiveData.get().postValue(true)
        // The login-failure flag is posted and the error is still thrown, so the caller's
        // coroutine ends here as well.
        throw ServerException(response.code, response.msg)
    } else {
        throw ServerException(response.code, response.msg)
    }
}
