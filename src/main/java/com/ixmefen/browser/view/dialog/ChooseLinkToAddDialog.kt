/*
 * Shows a full-screen dialog that offers alternative source links for a book and lets the user
 * attach either one of them or the page's own link to that book. Both paths build a request map
 * with Api.addUrlToBook, add client fields, post it as JSON to API.BASE_URL and parse the reply as
 * BaseResponse<ShelfBook>. On code 1 they signal other screens through several LiveData objects,
 * record the link's root domain in the blackUrl table, call the optional listener and dismiss. Any
 * other code throws ServerException, and -10001 first posts a login failure event. newInstance
 * must supply the arguments before the dialog is shown.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.drake.net.utils.scope
import com.melmezo.core.base.BaseBindingFullScreenDialogFragment
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.SpanUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.addText
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.argOrNull
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.logD
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.SourceLink
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.BlackUrl
import com.ixmefen.browser.databinding.AdapterSourceLinkItemBinding
import com.ixmefen.browser.databinding.DialogChooseLinkToAddBinding
import com.ixmefen.browser.livedata.AddBookUrlLiveData
import com.ixmefen.browser.livedata.AddNewBookSourceLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.RefreshShelfLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.TimeUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.scopeLoading
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The opt-in is needed because typeOf<ShelfBook>().javaType, used to build the Gson type, is an
 * experimental stdlib API.
 */
@OptIn(ExperimentalStdlibApi::class)
class ChooseLinkToAddDialog :
    BaseBindingFullScreenDialogFragment<DialogChooseLinkToAddBinding>(R.layout.dialog_choose_link_to_add) {

    companion object {
        /**
         * Stores every value through the arg delegates instead of a constructor. A null webTitle
         * becomes an empty string, so the header text and the request never receive null.
         */
        fun newInstance(
            links: ArrayList<SourceLink>,
            link: String,
            searchBook: SearchBook,
            chapters: ArrayList<WebBookChapter>?,
            webTitle: String?
        ) = ChooseLinkToAddDialog().apply {
            this.links = links
            this.link = link
            this.searchBook = searchBook
            this.chapters = chapters
            this.webTitle = webTitle ?: ""
        }
    }

    /**
     * Optional callback, invoked only after a successful add and just before the dialog dismisses
     * itself.
     */
    private var listener: DialogAction.ActionListener? = null
    fun setListener(listener: DialogAction.ActionListener) {
        this.listener = listener
    }

    /**
     * The rows shown in the list; only the list's add buttons use their url values.
     */
    private var links: ArrayList<SourceLink> by arg()
    internal var link: String by arg()
    internal var webTitle: String by arg()
    internal var searchBook: SearchBook by arg()
    /**
     * Nullable because newInstance accepts null chapters.
     */
    private var chapters: ArrayList<WebBookChapter>? by argOrNull()

    override fun initView() {

    }

    /**
     * Writes the title and link on two lines in the header, then sets up the list with a single
     * SourceLink row type and finally assigns links as its models.
     */
    override fun initData() {
        binding.tvChooseLink.text = webTitle + "\n" + link
        binding.recyclerView.linear().setup {
            addType<SourceLink>(R.layout.adapter_source_link_item)
            onBind {
                val item = getModel<SourceLink>()
                val binding = getBinding<AdapterSourceLinkItemBinding>()
                // A blank or null title falls back to source_name.
                binding.tvName.text = if (item.title.isNullOrBlank()) item.source_name else item.title
                binding.tvUrl.text = item.url
                if (!item.new_chapter.isNullOrBlank()) {
                    binding.tvUpdateChapter.visible()
                    // new_time is multiplied by 1000, so it is taken as seconds; for example
                    // 1700000000 becomes 1700000000000 ms before formatting.
                    SpanUtils.with(binding.tvUpdateChapter)
                        .addText(
                            context,
                            "${TimeUtils.formatDateTime(item.new_time * 1000)}更新：",
                            12,
                            com.melmezo.core.R.color.second_text_color
                        ).addText(
                            context,
                            item.new_chapter,
                            12,
                            com.melmezo.core.R.color.MainColor
                        ).create()
                } else {
                    binding.tvUpdateChapter.gone()
                }
                // The builder collects up to three parts: the added time, the link count and the
                // average stay time. Each part is added only when its value is nonzero, and create
                // runs even when no part was added.
                val tvUpdateTimeSpan = SpanUtils.with(binding.tvUpdateTime)
                if (item.dateline != 0L) {
                    tvUpdateTimeSpan.addText(
                        context, TimeUtils.formatAgoTime(item.dateline * 1000) + "添加 ", 12,
                        com.melmezo.core.R.color.second_text_color
                    )
                }
                // The row shows the sort value as its link count.
                if (item.sort != 0) {
                    tvUpdateTimeSpan.addText(
                        context, "共" + item.sort + "个链接 ", 12,
                        com.melmezo.core.R.color.second_text_color
                    )
                }
                if (item.week_read_time != 0L) {
                    tvUpdateTimeSpan.addText(
                        context, "平均每天停留时间" + TimeUtils.formatMHDTime(item.week_read_time), 12,
                        com.melmezo.core.R.color.second_text_color
                    )
                }
                tvUpdateTimeSpan.create()
                // A status of 1 hides the error line. Any other status shows red failure text,
                // with the relative last_time appended when it is nonzero.
                if (item.status == 1) {
                    binding.textView.gone()
                } else {
                    binding.textView.visible()
                    val tvErrorSpan = SpanUtils.with(binding.textView)
                        .addText(
                            context,
                            "访问失败",
                            12,
                            com.melmezo.core.R.color.red
                        )
                    if (item.last_time != 0L) {
                        tvErrorSpan.addText(
                            context,
                            "-" + TimeUtils.formatAgoTime(item.last_time * 1000),
                            12,
                            com.melmezo.core.R.color.red
                        )
                    }
                    tvErrorSpan.create()
                }
            }
            // Adds the tapped row's url, not the dialog's own link.
            onClick(R.id.tvAdd) {
                val item = getModel<SourceLink>()
                scopeLoading {
                    val dataMap = Api.addUrlToBook(
                        searchBook.name,
                        searchBook.author,
                        item.url,
                        searchBook.id,
                        webTitle,
                        1
                    )
                    // uid is filled only when the map lacks it and the stored uid is not blank, so
                    // a uid already in the map is never overwritten.
                    if (!dataMap.containsKey("uid") && !UserDataHelper.instance.uid.isBlank()) {
                        dataMap["uid"] = UserDataHelper.instance.uid
                    }
                    dataMap["app_version"] = "13.7"
                    dataMap["platform"] = "android"
                    dataMap["appid"] = "com.ixmefen.browser"
                    dataMap["channel"] = ChannelUtils.getChannel()
                    dataMap["open_udid"] = DeviceUtils.getAndroidID()
                    // Current time in seconds plus 43200, which is 12 hours; at now = 1000 s the
                    // value sent is "44200".
                    dataMap["expired_date"] = (System.currentTimeMillis() / 1000 + 60 * 60 * 12).toString()
                    // The whole map is sent as the JSON body.
                    val message: BodyRequest.() -> Unit = { json(dataMap) }
                    val json =
                        Post<String>(API.BASE_URL, null, message).await()
                    // Parsing runs on the IO dispatcher. buildType makes the parameterized type
                    // BaseResponse<ShelfBook>, so Gson fills data as a ShelfBook instead of a
                    // generic map.
                    val baseResponse = withContext(Dispatchers.IO) {
                        GSON.fromJson<BaseResponse<ShelfBook>>(
                            json,
                            buildType(BaseResponse::class.java, typeOf<ShelfBook>().javaType)
                        )
                    }
                    // Only code 1 counts as success.
                    if (baseResponse.code == 1) {
                        val data = baseResponse.data
                        AddNewBookSourceLiveData.get().postValue(true)
                        //添加到黑名单
                        scope {
                            appDb.blackUrlDao.insert(
                                BlackUrl(
                                    WebContentUtils.getRootDomain(
                                        item.url ?: ""
                                    )
                                )
                            )
                        }.catch { logD("") }
                        ToastUtils.showShort("添加成功")
                        // This value is set directly rather than posted, unlike the other two
                        // notifications.
                        AddBookUrlLiveData.get().value = data
                        RefreshShelfLiveData.get().postValue(true)
                        // The listener runs before the dismiss call.
                        listener?.onClick()
                        dismissAllowingStateLoss()
                    } else {
                        // -10001 also posts a login failure event. Every code other than 1 then
                        // ends the block by throwing ServerException with the server's code and
                        // message.
                        if (baseResponse.code == -10001) {
                            LoginFailureLiveData.get().postValue(true)
                        }
                        throw ServerException(baseResponse.code, baseResponse.msg)
                    }
                }
            }
        }.models = links
    }

    /**
     * The close icon only dismisses the dialog. Confirm repeats the add flow of the list rows for
     * the dialog's own link.
     */
    override fun initListener() {
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.tvConfirm.setOnClickListener {
            scopeLoading {
                // Sends the link passed to newInstance instead of a row's url.
                val dataMap = Api.addUrlToBook(
                    searchBook.name,
                    searchBook.author,
                    link,
                    searchBook.id,
                    webTitle,
                    1
                )
                if (!dataMap.containsKey("uid") && !UserDataHelper.instance.uid.isBlank()) {
                    dataMap["uid"] = UserDataHelper.instance.uid
                }
                dataMap["app_version"] = "13.7"
                dataMap["platform"] = "android"
                dataMap["appid"] = "com.ixmefen.browser"
                dataMap["channel"] = ChannelUtils.getChannel()
                dataMap["open_udid"] = DeviceUtils.getAndroidID()
                // Expiry is set to 12 hours after the current time in seconds, the same as on the
                // row path.
                dataMap["expired_date"] = (System.currentTimeMillis() / 1000 + 60 * 60 * 12).toString()
                val message: BodyRequest.() -> Unit = { json(dataMap) }
                val json =
                    Post<String>(API.BASE_URL, null, message).await()
                val baseResponse = withContext(Dispatchers.IO) {
                    GSON.fromJson<BaseResponse<ShelfBook>>(
                        json,
                        buildType(BaseResponse::class.java, typeOf<ShelfBook>().javaType)
                    )
                }
                if (baseResponse.code == 1) {
                    val data = baseResponse.data
                    AddNewBookSourceLiveData.get().postValue(true)
                    //添加到黑名单
                    scope {
                        // The root domain of link is recorded here. link is non-null, so no
                        // fallback is needed.
                        appDb.blackUrlDao.insert(
                            BlackUrl(
                                WebContentUtils.getRootDomain(
                                    link
                                )
                            )
                        )
                    }.catch { logD("") }
                    ToastUtils.showShort("添加成功")
                    // The parsed ShelfBook is handed on before the shelf refresh is posted.
                    AddBookUrlLiveData.get().value = data
                    RefreshShelfLiveData.get().postValue(true)
                    listener?.onClick()
                    dismissAllowingStateLoss()
                } else {
                    if (baseResponse.code == -10001) {
                        LoginFailureLiveData.get().postValue(true)
                    }
                    // ServerException carries the server's code and message out of the
                    // scopeLoading block.
                    throw ServerException(baseResponse.code, baseResponse.msg)
                }
            }
        }
    }

}
