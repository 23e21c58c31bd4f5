package com.ixmefen.browser.view.fragment

import android.view.View
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.models
import com.drake.net.NetConfig
import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.drake.net.utils.scopeNetLife
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.ShelfBookNum
import com.ixmefen.browser.databinding.FragmentShelfBinding
import com.ixmefen.browser.livedata.BookCoverChangeLiveData
import com.ixmefen.browser.livedata.ChangeBookSourceLiveData
import com.ixmefen.browser.livedata.ChangeSourceLinkLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.RebindBookLiveData
import com.ixmefen.browser.livedata.WebRecordUpdateLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.ImportFileUtils
import com.ixmefen.browser.utils.UserDataHelper
import java.io.File
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShelfFragment : BaseBindingFragment<FragmentShelfBinding>(), View.OnClickListener {

    companion object

    private var shelfBookNum: ShelfBookNum? = null

    override fun onClick(v: View?) {
    }

    private fun observerData() {
        RebindBookLiveData.get().observeInFragment(this, {
            binding.pageRefresh.autoRefresh()
        })
        BookCoverChangeLiveData.get().observeInFragment(this, {
            val list = binding.recyclerView.models ?: mutableListOf()
            val index = list.indexOfFirst { field -> field is ShelfBook && field.bookid == it.first }
            // -1 means the book is not on the shelf, so nothing is redrawn.
            if (index != -1) {
                (list[index] as ShelfBook).book?.cover = it.second
                binding.recyclerView.bindingAdapter.notifyItemChanged(index)
            }
        })

        ChangeSourceLinkLiveData.get().observeInFragment(this, {
            // No redraw is triggered; the new link is used the next time the book is opened or
            // bound.
            val index = binding.recyclerView.models?.filterIsInstance<ShelfBook>()?.firstOrNull { field -> field.bookid == it.first }
            if (index != null) {
                index.web_url = (it.second as BookSource).chapter_url
            }
        })

        ChangeBookSourceLiveData.get().observeInFragment(this, {
            binding.pageRefresh.autoRefresh()
        })
        // 浏览历史
        WebRecordUpdateLiveData.get().observeInFragment(this, {
            // Updates that arrive before the shelf has loaded are dropped.
            if (binding.recyclerView.models != null) {
                val list = binding.recyclerView.models ?: mutableListOf()
                val index = list.indexOfFirst { field -> field is ShelfBook && field.bookid == it.first }
                if (index != -1) {
                    (list[index] as ShelfBook).chapter_url = (it.second as String)
                    // Swapping moves the updated book to the top and the former first book into
                    // its old slot: with the book at 3, the book goes to 0 and the first goes to
                    // 3. A book already at 0 needs no reorder.
                    if (index != 0) {
                        Collections.swap(list, 0, index)
                        // Reassigning the list makes the adapter redraw the swapped rows.
                        binding.recyclerView.models = list
                        binding.recyclerView.scrollToPosition(0)
                    }
                }
            }
        })
    }

    internal fun initShelfBook(list: List<ShelfBook>) {
        list.forEach {
            // Values other than these two are kept. Already mapped labels match neither branch, so
            // running this twice is harmless.
            when (it.from) {
                "local" -> it.from = "本地上传"
                "network" -> it.from = "网络资源"
            }
            // Web books always count as downloaded; other types only when their file exists at the
            // path built from type and check code.
            if (it.type != "web") {
                if (File(ImportFileUtils.getBookUrl(it.type, it.attach?.a_checkCode)).exists()) it.download = true
            } else it.download = true
        }
    }

    /**
     * 拉取书籍数量分组信息
     */
    private fun getBookNum() {
        // The first load has nothing cached, so it shows the loading view and turns any failure
        // into the error view.
        if (shelfBookNum == null) {
            scopeNetLife {
                binding.loadingView.showLoading()
                val request = Api.getBookNumGroup(classId.get())
                // A uid already set by the request builder wins; a blank local uid is never sent.
                if (!request.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                    request["uid"] = UserDataHelper.instance.uid
                }
                request["app_version"] = "13.7"
                request["platform"] = "android"
                request["appid"] = "com.ixmefen.browser"
                request["channel"] = ChannelUtils.getChannel()
                request["open_udid"] = DeviceUtils.getAndroidID()
                // request stays valid for 12 hours
                request["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                val body = Post<String>(API.BASE_URL) {
                    // Network first; if the request fails, the last response stored under
                    // "book_num" is returned instead.
                    setCacheMode(CacheMode.REQUEST_THEN_READ)
                    setCacheKey("book_num")
                    tag("book_num")
                    json(request)
                }.await()
                // Parsing runs on the IO dispatcher so a large body does not block the main
                // thread.
                val response = withContext(Dispatchers.IO) {
                    Gson().fromJson<BaseResponse<ShelfBookNum>>(body, object : TypeToken<BaseResponse<ShelfBookNum>>() {}.type)
                }
                when (response.code) {
                    1 -> {
                        shelfBookNum = response.data
                        // A code of 1 is taken to carry data; a missing body makes this throw into
                        // the catch below.
                        initFilter(shelfBookNum!!)
                        binding.loadingView.hideLoading()
                    }
                    -10001 -> {
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(response.code, response.msg)
                    }
                    else -> {
                        throw ServerException(response.code, response.msg)
                    }
                }
            }.catch {
                NetConfig.errorHandler.onError(it)
                binding.loadingView.showError("加载失败：${it.message}")
            }
        } else {
            // A cached result is shown at once; the request below then refreshes it without the
            // loading view and without the catch used on first load.
            initFilter(shelfBookNum!!)

            scopeNetLife {
                val request = Api.getBookNumGroup(classId.get())
                if (!request.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                    request["uid"] = UserDataHelper.instance.uid
                }
                request["app_version"] = "13.7"
                request["platform"] = "android"
                request["appid"] = "com.ixmefen.browser"
                request["channel"] = ChannelUtils.getChannel()
                request["open_udid"] = DeviceUtils.getAndroidID()
                // request stays valid for 12 hours
                request["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                val body = Post<String>(API.BASE_URL) {
                    setCacheMode(CacheMode.REQUEST_THEN_READ)
                    setCacheKey("book_num")
                    tag("book_num")
                    json(request)
                }.await()
                val response = withContext(Dispatchers.IO) {
                    Gson().fromJson<BaseResponse<ShelfBookNum>>(body, object : TypeToken<BaseResponse<ShelfBookNum>>() {}.type)
                }
                when (response.code) {
                    1 -> {
                        shelfBookNum = response.data
                        initFilter(shelfBookNum!!)
                    }
                    -10001 -> {
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(response.code, response.msg)
                    }
                    else -> {
                        throw ServerException(response.code, response.msg)
                    }
                }
            }
        }

    }
}
