/*
 * Full-screen dialog that collects a URL and title, validates them, and submits a new bookmark to
 * the server. The add handler normalizes the URL and derives the site root. It then asks
 * Api.addBookMark for a parameter map, adds client and device fields to it, posts it as JSON and
 * parses the reply into a BaseResponse. A success code posts true to AddBookMarkLiveData and
 * dismisses the dialog. Other codes throw ServerException inside scopeLoading, and -10001 also
 * posts to LoginFailureLiveData first. initData focuses the URL field and opens the keyboard after
 * a short delay.
 */
package com.ixmefen.browser.view.dialog

import android.net.Uri
import com.drake.net.Post
import com.drake.softinput.showSoftInput
import com.melmezo.core.base.BaseBindingFullScreenDialogFragment
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.RegexUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.transform
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.db.entity.BookMark
import com.ixmefen.browser.databinding.DialogCreateBookMarkBinding
import com.ixmefen.browser.livedata.AddBookMarkLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.scopeLoading
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class CreateBookMarkDialog :
    BaseBindingFullScreenDialogFragment<DialogCreateBookMarkBinding>(R.layout.dialog_create_book_mark) {

    override fun initView() {}

    @OptIn(ExperimentalStdlibApi::class)
    override fun initListener() {
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.tvAdd.setOnClickListener {
            var url = binding.etUrl.text.toString()
            val title = binding.etTitle.text.toString()
            if (url.isBlank()) {
                ToastUtils.showShort("请输入网页链接")
                return@setOnClickListener
            }
            if (title.isBlank()) {
                ToastUtils.showShort("请输入标题")
                return@setOnClickListener
            }
            if (!url.startsWith("http")) {
                url = "http://$url"
            }
            if (!RegexUtils.isUrlSimple(url)) {
                ToastUtils.showShort("请输入正确的网页链接")
                return@setOnClickListener
            }
            val uri = Uri.parse(url)
            val rootUrl = uri.scheme + "://" + (uri.host ?: "")
            val bookMark = BookMark(url, title, rootUrl)
            scopeLoading {
                val result = Api.addBookMark(title,"${rootUrl}/favicon.ico",url)
                // Fills uid only when the map from Api.addBookMark lacks one and a user id is
                // stored.
                if (!result.containsKey("uid")&&UserDataHelper.getInstance().uid.isNotBlank()) {
                    result["uid"] = UserDataHelper.getInstance().uid
                }
                result["app_version"] = "13.7"
                result["platform"] = "android"
                result["appid"] = "com.ixmefen.browser"
                result["channel"] = ChannelUtils.getChannel()
                result["open_udid"] = DeviceUtils.getAndroidID()
                // request stays valid for 12 hours
                result["expired_date"] = ((System.currentTimeMillis() / 1000) + 12 * 60 * 60).toString()
                val json = Post<String>(API.BASE_URL) {
                    json(result)
                }.await()
                // Gson needs the full generic type BaseResponse<Any>, which is built at runtime
                // here; parsing runs on the IO dispatcher.
                val r: BaseResponse<Any> = withContext(Dispatchers.IO) {
                    GSON.fromJson(json, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
                }
                if (r.code == 1) {
                    val result = r.data
                    AddBookMarkLiveData.get().postValue(true)
                    ToastUtils.showShort("添加成功")
                    dismiss()
                }else if (r.code == -10001) {
                    LoginFailureLiveData.get().postValue(true)
                    throw ServerException(r.code, r.msg)
                }else {
                    throw ServerException(r.code, r.msg)
                }
            }
        }
    }

    override fun initData() {
        // The 300 ms timer, passed through transform(this), lets the window appear before focus
        // and the keyboard are requested.
        Observable.timer(300, TimeUnit.MILLISECONDS).transform(this).subscribeTo {
            binding.etUrl.requestFocus()
            binding.etUrl.showSoftInput()
        }
    }
}
