/*
 * Shows a paged list of ranked websites for one chosen day. initData sets currTime to yesterday,
 * and every onResume triggers the refresh handler from initView. That handler posts the common
 * parameters plus page and day to the server and parses a BaseResponse of WebItem. It tags each
 * item by how long it has been listed and hands the page to the refresh layout. Tapping the time
 * row loads the RankTime choices once into times, and picking one moves currTime and refreshes.
 * Tapping an item opens a warning dialog first, and only its listener starts WebViewActivity.
 */
package com.ixmefen.browser.view.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.CustomClickableSpan
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.SpanUtils
import com.melmezo.core.utils.addText
import com.melmezo.core.utils.argOrDefault
import com.melmezo.core.utils.colorInt
import com.melmezo.core.utils.dp2Px
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.linearDecoration
import com.melmezo.core.utils.visible
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.RankTime
import com.ixmefen.browser.bean.WebItem
import com.ixmefen.browser.databinding.AdapterWebItemBinding
import com.ixmefen.browser.databinding.FragmentWebsBinding
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.TimeUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import com.ixmefen.browser.utils.scopeLoading
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.activity.WebViewActivity
import com.ixmefen.browser.view.dialog.WebWarnDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//热门网址
@OptIn(ExperimentalStdlibApi::class)
class WebsFragment : BaseBindingFragment<FragmentWebsBinding>(R.layout.fragment_webs) {

    /**
     * Backed by argOrDefault with a default of false; newInstance sets it, and initData reads it
     * to decide whether tvTitle is shown.
     */
    private var showTitle: Boolean by argOrDefault(false)

    /**
     * The selected day in milliseconds; the refresh handler sends it in seconds, and initData
     * replaces the construction-time value with yesterday.
     */
    var currTime: Long = System.currentTimeMillis()

    companion object {

        fun newInstance(showTitle: Boolean): WebsFragment = WebsFragment().apply { this.showTitle = showTitle }
    }

    override fun initListener() {
        binding.llTime.setOnClickListener {
            // times works as a cache: the server is asked only while it is empty, so an empty
            // result makes the next tap ask again.
            if (times.isEmpty()) {
                scopeLoading {
                    // common request parameters
                    val map = Api.getRankStartTime()
                    // uid is added only when the map from Api lacks one and the signed-in user has
                    // a non-blank uid.
                    if (!map.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank())
                        map["uid"] = UserDataHelper.instance.uid
                    map["app_version"] = "13.7"
                    map["platform"] = "android"
                    map["appid"] = "com.ixmefen.browser"
                    map["channel"] = ChannelUtils.getChannel()
                    map["open_udid"] = DeviceUtils.getAndroidID()
                    // Now in seconds plus 12 hours (43200 s); for example a clock at 1,000,000 s
                    // gives "1043200".
                    map["expired_date"] = (System.currentTimeMillis() / 1000 + 12 * 3600).toString()
                    val body = Post<String>(API.BASE_URL) { json(map) }.await()
                    val response = withContext(Dispatchers.IO) {
                        GSON.fromJson<BaseResponse<ArrayList<RankTime>>>(
                            body,
                            buildType(BaseResponse::class.java, typeOf<ArrayList<RankTime>>().javaType)
                        )
                    }
                    // Only code 1 counts as success. Any other code throws ServerException with
                    // the server message, so times stays unfilled; -10001 also posts true to
                    // LoginFailureLiveData first.
                    if (response.code != 1) {
                        // -10001: login expired
                        if (response.code == -10001)
                            LoginFailureLiveData.get().postValue(true)
                        throw ServerException(response.code, response.msg)
                    }
                    val result = response.data
                    // The server order is reversed before it is appended, and showTimeList lists
                    // entries in this order.
                    times.addAll(result.reversed())
                    showTimeList()
                }
            } else
                showTimeList()
        }
    }

    /**
     * The popup labels come from times in list order, so the selected position indexes straight
     * back into times.
     */
    fun showTimeList() {
        XPopup.Builder(context)
            .isDarkTheme(SettingManager.isNightMode())
            .maxHeight(CommonUtils.getScreenHeight() / 2)
            .asBottomList("请选择时间", times.map { it.name }.toTypedArray(), object : OnSelectListener {
                override fun onSelect(position: Int, text: String) {
                    val item = times[position]
                    // item.date is parsed as yyyy-MM-dd, giving that day's midnight in the default
                    // time zone. A null parse leaves currTime at 0. autoRefresh then reloads the
                    // list for the new day.
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    val time = sdf.parse(item.date)
                    currTime = time?.time ?: 0L
                    binding.pageRefresh.autoRefresh()
                    binding.tvTime.text = item.name
                }
            })
            .show()
    }

    /**
     * Holds the RankTime choices in reversed server order; it is filled at most by one successful
     * request while empty.
     */
    private val times = ArrayList<RankTime>()

    /**
     * Builds a solid rounded rectangle; if construction throws, a bare GradientDrawable is
     * returned so binding can continue.
     */
    fun createRectangleDrawable(color: Int, radius: Float): GradientDrawable = try {
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            setCornerRadius(radius)
        }
    } catch (e: Exception) {
        GradientDrawable()
    }

    override fun initView() {
        binding.recyclerView.linear().linearDecoration(28, true).setup {
            addType<WebItem>(R.layout.adapter_web_item)
            onBind {
                val model = getModel<WebItem>()
                // availability is a fraction shown as a percentage, so 0.5 gives "（50.0%可用率）".
                // Exactly 0 adds no suffix at all.
                val t: String = (if (model.availability == 0f) "" else "（${model.availability * 100}%可用率）")
                getBinding<AdapterWebItemBinding>().tvUrl.apply {
                    text = model.source + t
                    setTextColor(colorInt(com.melmezo.core.R.color.MainColor))
                }
                getBinding<AdapterWebItemBinding>().apply {
                    // tag_color is expected as hex digits without '#', for example FF0000 becoming
                    // #FF0000 for Color.parseColor.
                    if (model.tag_name.isNullOrBlank()) {
                        tvRank.gone()
                    } else {
                        tvRank.visible()
                        tvRank.setTextColor(colorInt(com.melmezo.core.R.color.white))
                        tvRank.text = model.tag_name
                        tvRank.background = createRectangleDrawable(Color.parseColor("#" + model.tag_color), dp2Px(10).toFloat())
                    }
                    //累计多少天排行榜
                    if (model.rank_count > 1) {
                        // Only counts above 1 show this badge, so 5 reads "累计5天在榜" on a fixed blue
                        // background with a 10 dp radius.
                        tvRankTotal.visible()
                        tvRankTotal.setTextColor(colorInt(com.melmezo.core.R.color.white))
                        tvRankTotal.text = "累计${model.rank_count}天在榜"
                        tvRankTotal.background = createRectangleDrawable(Color.parseColor("#0091FF"), dp2Px(10).toFloat())
                    } else
                        tvRankTotal.gone()

                }
            }
            // A null url or id becomes an empty string. The web page opens only from the dialog's
            // listener, not on the tap itself.
            onClick(R.id.item) {
                val model = getModel<WebItem>()
                showDialogFragment(WebWarnDialog.newInstance(model.url ?: "").apply {
                    setListener {
                        WebViewActivity.startCheck(this@onClick.context, model.url ?: "", model.id ?: "", model.url ?: "")
                    }
                })
            }
        }

        // Runs for both pull-to-refresh and autoRefresh; index is the refresh layout's page
        // counter, sent with the day in seconds.
        binding.pageRefresh.onRefresh { //Swipe Refresh load
            scope {
                // common request parameters
                val map = Api.getHotUrls(index, currTime / 1000)
                if (!map.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank())
                    map["uid"] = UserDataHelper.instance.uid
                map["app_version"] = "13.7"
                map["platform"] = "android"
                map["appid"] = "com.ixmefen.browser"
                map["channel"] = ChannelUtils.getChannel()
                map["open_udid"] = DeviceUtils.getAndroidID()
                map["expired_date"] = (System.currentTimeMillis() / 1000 + 12 * 3600).toString()
                val body = Post<String>(API.BASE_URL) { json(map) }.await()
                val response = withContext(Dispatchers.IO) {
                    GSON.fromJson<BaseResponse<ArrayList<WebItem>>>(
                        body,
                        buildType(BaseResponse::class.java, typeOf<ArrayList<WebItem>>().javaType)
                    )
                }
                if (response.code != 1) {
                    // -10001: login expired
                    if (response.code == -10001)
                        LoginFailureLiveData.get().postValue(true)
                    throw ServerException(response.code, response.msg)
                }
                val result = response.data
                // Ages are whole days since listing_time, in seconds. For example, 216000 s ago
                // gives 2, which sets no title. Ages of 0–1 mark the item new, and 3 or more read
                // "连续在榜3天" and upward. A listing_time of 0 skips the item.
                val currentTimeMillis = System.currentTimeMillis() / 1000
                result.forEach { item ->
                    if (item.listing_time != 0L) {
                        val i: Long = (currentTimeMillis - item.listing_time) / 86400
                        when {
                            i <= 1 -> {
                                item.rankTitle = "新上榜"
                                item.new = true
                            }
                            i >= 3 -> item.rankTitle = "连续在榜${i}天"
                            else -> {

                            }
                        }
                    }
                }

                // The page counts as empty when the server returns no items. The has-more lambda
                // returns false once index is 3, so loading stops after that page.
                addData(result, isEmpty = {
                    result.isEmpty()
                }) {
                    index != 3
                }
            }
        }


    }

    /**
     * Every return to the fragment reloads the list for the current currTime.
     */
    override fun onResume() {
        super.onResume()
        binding.pageRefresh.autoRefresh()
    }

    private var startTime: Long = 0
    /**
     * Set in initData to yesterday; it is the starting value of currTime.
     */
    private var endTime: Long = 0

    override fun initData() {
        if (showTitle)
            binding.tvTitle.visible()

        // Yesterday at the current clock time, not midnight, whereas a day picked from the list
        // resolves to midnight.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -1)
        endTime = calendar.timeInMillis
        currTime = endTime
        binding.tvTime.text = TimeUtils.format(endTime, "yyyy-MM-dd")

        // Built only while the fragment has a context. The middle phrase is bold and clickable,
        // and clicking it opens a confirm popup describing the average-stay statistic.
        context?.let {
            SpanUtils.with(binding.tvTimeDesc)
                .addText(it, "根据用户每天", 12, com.melmezo.core.R.color.second_text_color)
                .addText(it, "平均停留时间", 12, com.melmezo.core.R.color.main_text_color)
                .setBold()
                .setClickSpan(object : CustomClickableSpan(colorInt(com.melmezo.core.R.color.main_text_color), true) {
                    override fun onClick(widget: View) {
                        XPopup.Builder(context)
                            .asConfirm("", "平均停留时间是统计每天用户停留在某网站的总时间的平均值，本页面列表通过该数据生成，每天更新。\n我们重视用户隐私的保护，不会暴露任何用户信息，此数据仅作统计使用。", "取消", "确定", {}, {}, true).show()
                    }
                })
                .addText(it, "生成", 12, com.melmezo.core.R.color.second_text_color)
                .create()
        }

    }


}
