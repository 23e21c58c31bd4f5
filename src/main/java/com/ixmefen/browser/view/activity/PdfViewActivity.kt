/*
 * Shows a local PDF in a viewer and keeps the reader's place on the server. start puts the file
 * path, title and shelf book into the intent. initData asks the server for the saved progress and
 * opens the file at the stored page. If any step there throws, the catch block opens the file at
 * the viewer's default page instead. onPause sends the current page and a reading state back. Both
 * requests add the same fixed fields and treat code -10001 as a login failure.
 */
package com.ixmefen.browser.view.activity

import android.content.Context
import android.content.Intent
import com.drake.net.utils.scope
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.melmezo.core.base.BaseBindingActivity
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.db.entity.ReadProgress
import com.ixmefen.browser.databinding.ActivityPdfViewBinding
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.ReadProgressUpdateLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.netRequestApiDeferred
import com.ixmefen.browser.utils.scopeLoading
import java.io.File
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PdfViewActivity : BaseBindingActivity<ActivityPdfViewBinding>(R.layout.activity_pdf_view) {
    companion object {
        /**
         * A null context does nothing. The shelf book goes in as a Parcelable extra, and both
         * initData and onPause read it back under the same key.
         */
        fun start(context: Context?, shelfBook: ShelfBook, path: String, name: String?) {
            context?.let {
                val intent = Intent(it, PdfViewActivity::class.java)
                intent.putExtra("path", path)
                intent.putExtra("name", name)
                intent.putExtra("shelfBook", shelfBook)
                it.startActivity(intent)
            }
        }
    }

    override fun initView() {

    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun initData() {
        scopeLoading {

            // The viewer counts pages from 0, as the saved progress does.
            var page = 0
            val shelfBook = intent.getParcelableExtra<ShelfBook>("shelfBook") ?: return@scopeLoading
            // The progress request builds a mutable parameter map. uid is added only when the map
            // lacks it and the stored uid is not blank.
            Api.getReadProgress(shelfBook.bookid, shelfBook.id, shelfBook.attach?.a_checkCode).let { params->
                if (!params.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                    params["uid"] = UserDataHelper.instance.uid
                }
                params["app_version"] = "13.7"
                params["platform"] = "android"
                params["appid"] = "com.ixmefen.browser"
                params["channel"] = ChannelUtils.channel
                params["open_udid"] = DeviceUtils.getAndroidID()
                // This is the current time in seconds plus 43200 (12 hours). For example, 1000000
                // becomes "1043200".
                params["expired_date"] = (System.currentTimeMillis() / 1000 + 3600 * 12).toString()
                val json = netRequestApiDeferred(params)
                val result = json.await()
                // Parsing runs on the IO dispatcher. buildType supplies the full generic type
                // BaseResponse<JsonObject>, so data comes back as a JsonObject.
                val bean = withContext(Dispatchers.IO) {
                    return@withContext GSON.fromJson<BaseResponse<JsonObject>>(
                        result,
                        buildType(BaseResponse::class.java, typeOf<JsonObject>().javaType)
                    )
                }
                when {
                    bean.code == 1 -> {
                        // The anonymous subclass keeps the generic type at runtime. Without it,
                        // Gson could not build a list of string maps.
                        val typeToken = object : TypeToken<ArrayList<HashMap<String, String>>>() {

                        }
                        // data["dataList"] is serialised back to JSON and parsed again, which
                        // turns it into the typed list.
                        val dataList =
                            GSON.fromJson<ArrayList<HashMap<String, String>>>(
                                GSON.toJson(bean.data["dataList"]),
                                typeToken.type
                            )
                        // resume at the page stored with the saved progress
                        if (dataList.isNotEmpty()) {
                            val map = GSON.fromJson(
                                dataList[0]["b_json"],
                                HashMap::class.java
                            )
                            // For example, "chapter":5 is read as 5.0 and becomes page 5.
                            page = (map["chapter"] as Double).toInt()
                        }
                    }
                    // This posts the login failure and then throws. The throw sends control to the
                    // catch block, so the file still opens.
                    bean.code == -10001 -> {
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(bean.code, bean.msg)
                    }
                    else -> {
                        throw ServerException(bean.code, bean.msg)
                    }
                }
            }
            val path = intent.getStringExtra("path") ?: ""
            binding.toolBar.tvTitle.text=intent.getStringExtra("name")
            // page is still 0 here unless the response had a non-empty dataList.
            binding.pdfView.fromFile(File(path))
                .nightMode(SettingManager.isNightMode())
                .defaultPage(page)
                .load()

        }.catch {
            val path = intent.getStringExtra("path") ?: ""
            binding.pdfView.fromFile(File(path))
                .nightMode(SettingManager.isNightMode())
                .load()
        }

    }

    override fun initListener() {

    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun onPause() {
        super.onPause()
        // 2 marks the book as read to the end, 1 as still being read
        val reading = when {
            // The book counts as finished (2) on its last page (currentPage counts from 0). Every
            // other position saves 1.
            binding.pdfView.currentPage == binding.pdfView.pageCount - 1 -> 2
            else -> 1
        }
        // Nothing is saved when the activity was started without a shelf book.
        val shelfBook = intent.getParcelableExtra<ShelfBook>("shelfBook")
        if (shelfBook != null) {
            // The request runs in a coroutine, so onPause returns without waiting for it.
            scope {
                Api.saveReadProgress(
                    shelfBook.bookid,
                    shelfBook.id,
                    shelfBook.attach?.a_checkCode,
                    (binding.pdfView.currentPage * 1.0 / binding.pdfView.pageCount).toString(),
                    reading,
                    ReadProgress("",binding.pdfView.currentPage,0,0)
                ).let { params->
                    if (!params.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                        params["uid"] = UserDataHelper.instance.uid
                    }
                    params["app_version"] = "13.7"
                    params["platform"] = "android"
                    params["appid"] = "com.ixmefen.browser"
                    params["channel"] = ChannelUtils.channel
                    params["open_udid"] = DeviceUtils.getAndroidID()
                    params["expired_date"] = (System.currentTimeMillis() / 1000 + 3600 * 12).toString()
                    val netDeferred = netRequestApiDeferred(params)
                    val result = netDeferred.await()
                    val bean = withContext(Dispatchers.IO) {
                        return@withContext GSON.fromJson<BaseResponse<Any>>(
                            result,
                            buildType(BaseResponse::class.java, typeOf<Any>().javaType)
                        )
                    }
                    when {
                        bean.code == 1 -> {
                            // Observers receive the book id, or an empty string when bookid is
                            // null. They can use it to refresh the saved progress.
                            ReadProgressUpdateLiveData.get().value=shelfBook.bookid?:""
                        }
                        // As in initData, -10001 posts a login failure before throwing
                        // ServerException.
                        bean.code == -10001 -> {
                            LoginFailureLiveData.get().postValue(true)
                            throw ServerException(bean.code, bean.msg)
                        }
                        else -> {
                            throw ServerException(bean.code, bean.msg)
                        }
                    }
                }
            }
        }
    }
}
