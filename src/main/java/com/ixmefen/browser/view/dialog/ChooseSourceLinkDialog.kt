/*
 * A bottom-sheet dialog lists the alternative sources for one book, shows the row whose chapter
 * link equals the current link in bold, and lets the user switch to another source. Tapping a row
 * posts a change request, with app and device fields added, to the base URL and parses the JSON
 * reply. On code 1 it moves the bold mark, publishes the book id and chosen source on a live-data
 * channel, and closes. Code -10001 first flags a login failure; every code other than 1 throws a
 * ServerException. initData reads the three arguments, so they must be set through newInstance
 * before the dialog is shown.
 */
package com.ixmefen.browser.view.dialog

import android.graphics.Typeface
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.melmezo.core.base.BaseBindingBottomHeightDialogFragment
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.SpanUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.addText
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.databinding.AdapterChooseSourceLinkBinding
import com.ixmefen.browser.databinding.DialogChooseSourceLinkBinding
import com.ixmefen.browser.livedata.ChangeSourceLinkLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.TimeUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.scopeLoading
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChooseSourceLinkDialog :
    BaseBindingBottomHeightDialogFragment<DialogChooseSourceLinkBinding>(R.layout.dialog_choose_source_link) {

    /**
     * These three values are read in initData and in the click handler, and only newInstance
     * assigns them.
     */
    private var bookSources: ArrayList<BookSource> by arg()
    private var bookId: String by arg()
    private var currLink: String by arg()
    /**
     * This is the adapter position of the bold row. It stays 0 when no source matches currLink, so
     * the first successful switch then sets select to false on row 0.
     */
    private var lastSelectPos = 0

    override fun initView() {
    }

    override fun initData() {
        // Mark the first source whose chapter link is the current one
        val index = bookSources.indexOfFirst { currLink == it.chapter_url }
        // indexOfFirst returns -1 when no source matches, and then no row starts bold. For
        // example, chapter_url values [a, b, c] with currLink b give index 1, so row 1 starts
        // bold.
        if (index != -1) {
            lastSelectPos = index
            bookSources[index].select = true
        }
        // bookSources is passed in as the models list, so select flags set here and in the click
        // handler are read by onBind.
        binding.recyclerView.linear().setup {
            addType<BookSource>(R.layout.adapter_choose_source_link)
            onClick(R.id.item) {
                val data = getModel<BookSource>()
                scopeLoading {
                    // The map returned by changeSourceLink is extended in place. A uid is added
                    // only when the map has none and the stored uid is not blank.
                    val map = Api.changeSourceLink(bookId, data.id)
                    if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                        map["uid"] = UserDataHelper.getInstance().uid
                    }
                    map["app_version"] = "13.7"
                    map["platform"] = "android"
                    map["appid"] = "com.ixmefen.browser"
                    map["channel"] = ChannelUtils.getChannel()
                    map["open_udid"] = DeviceUtils.getAndroidID()
                    // The expiry is the current Unix time in seconds plus 43200 seconds (12
                    // hours). For example, 1700000000 becomes "1700043200".
                    map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                    // Each map value is sent as a string parameter, and await suspends until the
                    // response body arrives.
                    val json = Post<String>(API.BASE_URL) {
                        map.forEach { (key, value) -> param(key, value.toString()) }
                    }.await()
                    // The reply is parsed on the IO dispatcher as BaseResponse<Any>, using a
                    // parameterized type built for Gson.
                    val response = withContext(Dispatchers.IO) {
                        GSON.fromJson<BaseResponse<Any>>(
                            json,
                            buildType(BaseResponse::class.java, typeOf<Any>().javaType)
                        )
                    }
                    // The old position is read through lastSelectPos before lastSelectPos is
                    // overwritten. Both rows are refreshed so their bold styling is redrawn.
                    if (response.code == 1) {
                        data.select = true
                        notifyItemChanged(layoutPosition)
                        getModel<BookSource>(lastSelectPos).select = false
                        notifyItemChanged(lastSelectPos)
                        lastSelectPos = layoutPosition
                        ChangeSourceLinkLiveData.get().value = bookId to data
                        ToastUtils.showShort("切换成功")
                        dismissAllowingStateLoss()
                    } else if (response.code == -10001) {
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(response.code, response.msg)
                    } else {
                        throw ServerException(response.code, response.msg)
                    }
                }
            }
            onBind {
                val data = getModel<BookSource>()
                val binding = getBinding<AdapterChooseSourceLinkBinding>()
                binding.ivMore.gone()
                // A null or blank title falls back to source_name.
                binding.tvName.text = if (data.title.isNullOrBlank()) {
                    data.source_name
                } else {
                    data.title
                }
                binding.tvUrl.text = data.chapter_url
                if (data.select) {
                    binding.tvName.typeface = Typeface.DEFAULT_BOLD
                } else {
                    binding.tvName.typeface = Typeface.DEFAULT
                }
                // new_time, dateline and last_time are multiplied by 1000 before formatting, so
                // they are treated as seconds. The update line is hidden when new_chapter is null
                // or blank.
                if (data.new_chapter.isNullOrBlank()) {
                    binding.tvUpdateChapter.gone()
                } else {
                    binding.tvUpdateChapter.visible()
                    SpanUtils.with(binding.tvUpdateChapter)
                        .addText(
                            context,
                            "${TimeUtils.formatDateTime(data.new_time * 1000)}更新：",
                            12,
                            com.melmezo.core.R.color.second_text_color
                        ).addText(context, data.new_chapter, 12, com.melmezo.core.R.color.MainColor)
                        .create()
                    if (data.select) {
                        binding.tvUpdateChapter.typeface = Typeface.DEFAULT_BOLD
                    } else {
                        binding.tvUpdateChapter.typeface = Typeface.DEFAULT
                    }
                }
                // The line joins up to three parts: when the source was added, the link count, and
                // the average daily stay. Each part is left out when its value is 0.
                SpanUtils.with(binding.tvUpdateTime).apply {
                    if (data.dateline != 0L) {
                        addText(
                            context,
                            "${TimeUtils.formatAgoTime(data.dateline * 1000)}添加 ",
                            12,
                            com.melmezo.core.R.color.second_text_color
                        )
                    }
                    if (data.sort != 0) {
                        addText(context, "共${data.sort}个链接 ", 12, com.melmezo.core.R.color.second_text_color)
                    }
                    if (data.week_read_time != 0L) {
                        addText(
                            context,
                            "平均每天停留时间${TimeUtils.formatMHDTime(data.week_read_time)}",
                            12,
                            com.melmezo.core.R.color.second_text_color
                        )
                    }
                }.create()
                // Only status 1 hides the failure label. Any other status shows it, and when
                // last_time is not 0 it also shows how long ago the failure was.
                if (data.status == 1) {
                    binding.textView.gone()
                } else {
                    binding.textView.visible()
                    SpanUtils.with(binding.textView).apply {
                        addText(context, "访问失败", 12, com.melmezo.core.R.color.red)
                        if (data.last_time != 0L) {
                            addText(
                                context,
                                "-${TimeUtils.formatAgoTime(data.last_time * 1000)}",
                                12,
                                com.melmezo.core.R.color.red
                            )
                        }
                    }.create()
                }
            }
        }.models = bookSources
    }

    override fun initListener() {
        // Closing this way publishes no change.
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /**
         * The dialog is built with its no-argument constructor, and its arguments are assigned
         * before it is returned.
         */
        fun newInstance(
            bookSources: ArrayList<BookSource>,
            bookId: String,
            currLink: String
        ): ChooseSourceLinkDialog {
            val dialog = ChooseSourceLinkDialog()
            dialog.bookSources = bookSources
            dialog.bookId = bookId
            dialog.currLink = currLink
            return dialog
        }
    }
}
