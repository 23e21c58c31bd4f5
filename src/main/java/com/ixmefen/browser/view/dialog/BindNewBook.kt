/*
 * Rebinds the dialog's shelf book to a new book id taken from the URL parameters, then fetches
 * that book's shelf info, using two POSTs to the same base URL in sequence. Both requests get the
 * same common fields added, and each JSON response is parsed on the IO dispatcher. The second
 * request runs only when the bind returns code 1; its ShelfBook is then published and the dialog
 * closes. Any other code from either step is thrown as ServerException, and -10001 also posts true
 * to LoginFailureLiveData.
 */
package com.ixmefen.browser.view.dialog

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.RebindBookLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.UserDataHelper
import java.util.HashMap
import kotlin.reflect.typeOf
import kotlin.reflect.javaType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@OptIn(ExperimentalStdlibApi::class)
@Throws(ServerException::class)
suspend fun CoroutineScope.bindNewBook(dialog: AddNewBookDialog, urlParams: HashMap<String, String>) {
    // A missing bookid becomes an empty string, which is still sent to both requests.
    val bookId:String=urlParams["bookid"] ?:""
    val bindParams =Api.reBindBook(dialog.shelfBook?.bookid,bookId)
    // The uid is added only when the builder did not set one and the stored uid is not blank, so
    // an existing value is never overwritten.
    if(!bindParams.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()){
        bindParams.put("uid",UserDataHelper.getInstance().uid)
    }
    bindParams.put("app_version","13.7")
    bindParams.put("platform","android")
    bindParams.put("appid", "com.ixmefen.browser")
    bindParams.put("channel",ChannelUtils.getChannel())
    bindParams.put("open_udid",DeviceUtils.getAndroidID())
    // Expiry is the current Unix time in seconds plus 43200 (60*60*12), which is twelve hours
    // ahead; for example, 1000 becomes 44200.
    bindParams.put("expired_date",(System.currentTimeMillis() / 1000 + 60 * 60 * 12).toString())
    // Request parameters are sent as form fields
    val json = Post<String>(API.BASE_URL) {
        bindParams.forEach { (key, value) -> param(key, value.toString()) }
    }.await()
    val mResponse = withContext(Dispatchers.IO) { GSON.fromJson<BaseResponse<HashMap<String, String>>>(json, buildType(BaseResponse::class.java, typeOf<HashMap<String, String>>().javaType)) }
    if (mResponse.code == 1) {
        //绑定成功重新请求书籍信息
        val params =Api.getBookShelfInfo(bookId,"novel")
        if(!params.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()){
            params.put("uid",UserDataHelper.getInstance().uid)
        }
        params.put("app_version","13.7")
        params.put("platform","android")
        params.put("appid", "com.ixmefen.browser")
        params.put("channel",ChannelUtils.getChannel())
        params.put("open_udid",DeviceUtils.getAndroidID())
        params.put("expired_date",(System.currentTimeMillis() / 1000 + 60 * 60 * 12).toString())
        val data = Post<String>(API.BASE_URL) {
            params.forEach { (key, value) -> param(key, value.toString()) }
        }.await()
        val res = withContext(Dispatchers.IO) { GSON.fromJson<BaseResponse<ShelfBook>>(data, buildType(BaseResponse::class.java, typeOf<ShelfBook>().javaType)) }
        // On code 1 the same ShelfBook goes to RebindBookLiveData and to the listener before the
        // dialog is dismissed.
        if (res!!.code == 1) {
            val info = res!!.data
            RebindBookLiveData.get().setValue(info)
            dialog.bindBookListener?.onBindNewBook(info)
            dialog.dismissAllowingStateLoss()
        } else {
            if (res.code == -10001) {
                LoginFailureLiveData.get().postValue(true)
            }
            throw ServerException(res.code, res.msg)
        }
    } else {
        if (mResponse.code == -10001) {
            LoginFailureLiveData.get().postValue(true)
        }
        throw ServerException(mResponse.code, mResponse.msg)
    }
}
