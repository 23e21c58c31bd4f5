/*
 * Shows a full-screen list of chapter links taken from a web book page, where the user can open a
 * chapter, re-sort the list, jump to another page of the list, switch to another source or
 * download a checked selection. initData sets up the list adapter, then removes duplicates, sorts
 * and numbers the passed chapters off the main thread before showing them. Meanwhile getLink posts
 * a request for other source links and uses the reply to fill the newest-chapter line, the
 * current-link line and the source-switch controls. When page HTML is passed, its option elements
 * become a page picker. Selection state lives in the observable fields the layout reads through
 * binding.v.
 */
package com.ixmefen.browser.view.dialog

import android.net.Uri
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.Observer
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melmezo.core.base.BaseBindingFullScreenDialogFragment
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.CustomClickableSpan
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.SpanUtils
import com.melmezo.core.utils.addText
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.colorInt
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.logD
import com.melmezo.core.utils.visible
import com.lxj.xpopup.XPopup
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.ChapterPage
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.bean.WebChapterSort
import com.ixmefen.browser.databinding.AdapterWebBookChapterBinding
import com.ixmefen.browser.databinding.DialogWebBookChaptersBinding
import com.ixmefen.browser.listener.OnWebContentHtmlListener
import com.ixmefen.browser.livedata.ChangeSourceLinkLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment
import com.ixmefen.browser.view.widget.WebChapterItemMoreAttachView
import com.ixmefen.browser.view.widget.WebChapterSortAttachView
import java.util.regex.Pattern
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

class WebChaptersDialog : BaseBindingFullScreenDialogFragment<DialogWebBookChaptersBinding>(R.layout.dialog_web_book_chapters) {

    /**
     * Stays null until getLink gets a reply with code 1; initLinkNum and the source pickers treat
     * null as no sources.
     */
    private var bookSources: ArrayList<BookSource>? = null
    /**
     * The chapters as passed in, backed by the arg() delegate like the other fields here; initData
     * shows them only after removing duplicate URLs and sorting.
     */
    var chapterList: ArrayList<WebBookChapter> by arg()
    private var bookId: String by arg()
    var html: String by arg()
    private var sourceId: String by arg()
    private var sourceSid: String by arg()
    var currUrl: String by arg()
    /**
     * Compared with each row's url in onBind to mark the last-read chapter.
     */
    private var historyUrl: String by arg()
    private var needBack: Boolean by arg()

    /**
     * Receives the url of a tapped row when the list is not in toggle mode.
     */
    private var listener: DialogAction.EditActionListener? = null

    /**
     * Receives URLs of pages and sources chosen here (page picker, current link, row menu); each
     * caller dismisses this dialog before calling it.
     */
    internal var linkClickListener: DialogAction.EditActionListener? = null

    internal var linksChooseListener: WebLinksDialogFragment.OnLinksChooseListener? = null

    /**
     * Filled in initData with each shown chapter URL mapped to itself; a null url is stored under
     * the empty key.
     */
    val firstPageChapterUrls = HashMap<String, String>()

    /**
     * Read by sortChapters; LINK_ASC until changed through the sort popup.
     */
    var sort: WebChapterSort = WebChapterSort.LINK_ASC

    companion object {
        /**
         * Null strings become "" so the non-null delegated fields always get a value; needBack is
         * false unless given.
         */
        fun newInstance(html: String?, chapters: ArrayList<WebBookChapter>, bookId: String?, sourceId: String?, sourceSid: String?, currUrl: String, historyUrl: String?, needBack: Boolean = false): WebChaptersDialog {
            return WebChaptersDialog().apply {
                chapterList = chapters
                this.bookId = bookId ?: ""
                this.sourceId = sourceId ?: ""
                this.sourceSid = sourceSid ?: ""
                this.currUrl = currUrl
                this.needBack = needBack
                this.historyUrl = historyUrl ?: ""
                this.html = html ?: ""
            }
        }
    }

    /**
     * Returns a new sorted list and leaves the input unchanged. Link order compares URL length
     * first, then the text, so ".../9.html" comes before ".../10.html" although plain text order
     * would reverse them. Title order uses regexChapter, the number initSecondName reads from the
     * name, where -1 marks no number found. The descending cases reverse the ascending result, so
     * ties also come out in reverse order.
     */
    fun sortChapters(list: List<WebBookChapter>): List<WebBookChapter> {
        return when (sort) {
            WebChapterSort.LINK_ASC -> {
                // A null url has a null length, and compareBy puts null before any value, so such
                // chapters come first.
                list.sortedWith(compareBy({ it.url?.length }, { it.url }))
            }

            WebChapterSort.LINK_DESC -> {
                list.sortedWith(compareBy({ it.url?.length }, { it.url })).reversed()
            }

            WebChapterSort.TITLE_ASC -> {
                list.sortedWith(compareBy { it.regexChapter })
            }

            WebChapterSort.TITLE_DESC -> {
                list.sortedWith(compareBy { it.regexChapter }).reversed()
            }
        }
    }

    /**
     * Turns a run of Chinese numerals into an Int by reading right to left: each unit character
     * sets the multiplier for the digits to its left. Example "一百二十三": 三 adds 3, 十 sets 10, 二 adds
     * 20, 百 sets 100, 一 adds 100, giving 123. "一万二千" gives 2000 + 10000 = 12000. No value is kept
     * for a unit that follows another unit, so mixed-order units are read only by these rules.
     */
    private fun chineseNumberToArabic(chineseNumber: String): Int {
        // 定义中文数字字符集
        val chineseNumerals =
            mapOf(
                '零' to 0,
                '一' to 1,
                '二' to 2,
                '两' to 2,
                '三' to 3,
                '四' to 4,
                '五' to 5,
                '六' to 6,
                '七' to 7,
                '八' to 8,
                '九' to 9,
                '壹' to 1,
                '貳' to 2,
                '參' to 3,
                '肆' to 4,
                '伍' to 5,
                '陸' to 6,
                '柒' to 7,
                '捌' to 8,
                '玖' to 9
            )
        // 定义单位数字字符集
        val chineseUnits =
            mapOf(
                '十' to 10,
                '百' to 100,
                '千' to 1000,
                '萬' to 10000,
                '拾' to 10,
                '佰' to 100,
                '仟' to 1000,
                '万' to 10000
            )

        // 每个字符对应的数字，不是数字的按 1 计
        val numbers = chineseNumber.map { chineseNumerals[it] ?: 1 }
        // 每个字符对应的单位，不是单位的按 1 计
        val units = chineseNumber.map { chineseUnits[it] ?: 1 }

        // 结果保存到整型中
        var result = 0
        // 累加单位数字
        var unit = 1
        // 从后往前遍历每个字符
        for (i in chineseNumber.length - 1 downTo 0) {
            // A unit character adds nothing by itself unless it is the first character.
            if (chineseUnits[chineseNumber[i]] != null) {
                // 如果字符是单位数字，则更新累加单位
                unit = units[i]
                // 以单位开头时（如“十五”）把单位本身加到结果中
                if (i == 0) {
                    // Example "十五": 五 adds 5, then 十 is at index 0 and adds 10, giving 15.
                    result += unit
                }
            } else {
                // 否则将其乘以当前单位后加到结果中
                result += numbers[i] * unit
            }
        }
        // 返回结果
        return result
    }

    override fun initData() {
        // Lets the layout bind to edit, selectAll and selectCount.
        binding.v = this
        // Starts the source-link request at once; its reply fills other views later, independent
        // of the list below.
        getLink()

        // Refresh stays off; load-more is turned on further down only when page HTML was passed.
        binding.pageRefresh.setEnableRefresh(false)
        binding.pageRefresh.setEnableLoadMore(false)

        binding.recyclerView.linear().setup {
            addType<WebBookChapter>(R.layout.adapter_web_book_chapter)
            onBind {
                val m = getBinding<AdapterWebBookChapterBinding>()
                val model = getModel<WebBookChapter>()

                // Marks the row whose URL equals the stored history URL.
                if (historyUrl == model.url) {
                    m.tvLastRead.visible()
                } else {
                    m.tvLastRead.gone()
                }

                // Shows originUrl when it has text, otherwise url, or "" if both are missing.
                m.tvLink.text = if (model.originUrl.isNullOrBlank()) {
                    model.url ?: ""
                } else {
                    model.originUrl
                }
            }

            R.id.tvAllLink.onClick {
                val model = getModel<WebBookChapter>()

                // Opens the link chooser for this row's URL; choices go through
                // LinksForwardListener built on this dialog.
                this@WebChaptersDialog.showDialogFragment(WebLinksDialogFragment.newInstance("", model.url).apply {
                    setListener(LinksForwardListener(this@WebChaptersDialog))
                })
            }
            // In toggle mode a tap flips the row's checked state; otherwise the row's URL goes to
            // listener and the dialog closes.
            R.id.item.onClick {
                if (adapter.toggleMode) {
                    val checked = getModel<WebBookChapter>().checked
                    // This handler is registered only for R.id.item, so z is the opposite of the
                    // current state.
                    val z = if (it == R.id.item) !checked else checked
                    adapter.setChecked(layoutPosition, z)
                } else {
                    val model = getModel<WebBookChapter>()
                    listener?.onClick(model.url)
                    dismissAllowingStateLoss()
                }
            }
            R.id.ivMore.onClick {
                // The popup is anchored at the row's more icon, and its colours follow the
                // night-mode setting.
                XPopup.Builder(context).atView(findView(R.id.ivMore))
                    .isDestroyOnDismiss(true)
                    .isDarkTheme(SettingManager.isNightMode())
                    .hasShadowBg(false)
                    .isLightStatusBar(SettingManager.isNightMode())
                    .isLightNavigationBar(SettingManager.isNightMode())
                    .asCustom(
                        WebChapterItemMoreAttachView(
                            context
                        ) {
                            // Dismisses first, then passes the row URL to linkClickListener.
                            dismissAllowingStateLoss()
                            linkClickListener?.onClick(getModel<WebBookChapter>().url)
                        })
                    .show()
            }
            // Copies the adapter's checked state into the model so bound views refresh, then
            // updates the count and the select-all flag from the adapter's totals.
            onChecked { position, checked, allChecked ->
                val model = getModel<WebBookChapter>(position)
                model.checked = checked
                model.notifyChange()
                selectCount.set(checkedCount)
                selectAll.set(checkedCount == modelCount)
            }
            // edit follows toggle mode, and each row's visible flag shows or hides its check
            // control.
            onToggle { position, isToggled, allToggled ->
                edit.set(isToggled)
                getModel<WebBookChapter>(position).apply {
                    this.visible = isToggled
                    this.notifyChange()
                }
            }
        }.models = arrayListOf()

        // 排重：按 URL 去重
        execute {
            // Sorting comes first and distinctBy keeps the first chapter seen for each URL, so the
            // survivor of a duplicate depends on the current sort.
            val list = sortChapters(chapterList).distinctBy { it.url }
            // Fills regexChapter for chapters still at -1 so title sorting has numbers to compare.
            initSecondName(list)

            // 记录第一页的章节链接
            list.forEach {
                firstPageChapterUrls[it.url ?: ""] = it.url ?: ""
            }

            // Adapter and text views are only changed on the main thread.
            withContext(Dispatchers.Main) {
                binding.recyclerView.models = list
                initLinkNum()
            }
        }

        // 多页
        if (html.isNotBlank()) {
            execute {
                // host 以 www 开头时把 www 换成 m
                val url = if (Uri.parse(currUrl).host?.startsWith("www") == true) {
                    currUrl.replace("www", "m")
                } else {
                    currUrl
                }
                // Each option's value is turned into an absolute URL against that base, with the
                // option text as the page label.
                Jsoup.parse(html, url)?.select("option")
                    ?.run {
                        if (size > 0) {
                            val list = ArrayList<ChapterPage>(this.size).apply {
                                this@run.forEach {
                                    add(ChapterPage(it.absUrl("value"), it.text()))
                                }
                            }
                            // The page list is kept in the view tag; the tvPage click handler
                            // reads it back with a cast, so the button only shows once the tag is
                            // set.
                            binding.tvPage.tag = list
                            withContext(Dispatchers.Main) {
                                binding.tvPage.visible()
                            }
                        }
                    }
            }
            execute {
                // 解析当前页，显示当前所在分页
                val doc = Jsoup.parse(html, currUrl)
                withContext(Dispatchers.Main) {
                    doc.selectFirst("option[selected]")?.let {
                        binding.tvPage.text = it.text()
                    }
                }
            }

            // Load-more only ends the spinner at once; no more chapters are loaded here.
            binding.pageRefresh.onLoadMore {
                execute {
                    withContext(Dispatchers.Main) {
                        binding.pageRefresh.finishLoadMore()
                    }
                }
            }
            binding.pageRefresh.setEnableLoadMore(true)
        }

        // 换源
        ChangeSourceLinkLiveData.get()
            .observeInFragment(this, Observer {
                // it.second is the chosen source, and its chapter_url is loaded in a loading
                // dialog; ChaptersLoadedListener gets this dialog and the whole event.
                val dialog = WebChaptersLoadingDialog.newInstance(it.second.chapter_url ?: "", bookId, sourceId, sourceSid)
                dialog.setListener(ChaptersLoadedListener(this, it))
                this@WebChaptersDialog.showDialogFragment(dialog)
            })
    }

    /**
     * Writes the chapter count now in the adapter into tvLinkNum. When there are two or more
     * sources, it adds a clickable source count that opens ChooseSourceLinkDialog with
     * bookSources, bookId and currUrl.
     */
    fun initLinkNum() {
        val spanUtils = SpanUtils.with(binding.tvLinkNum)
            .addText(
                requireContext(),
                "总共获取到" + (binding.recyclerView.models?.size ?: 0) + "个章节",
                14,
                com.melmezo.core.R.color.second_text_color
            )
        if ((bookSources?.size ?: 0) > 1) {
            spanUtils.addText(requireContext(), "\n", 14, com.melmezo.core.R.color.second_text_color)
                .addText(requireContext(), "还有", 14, com.melmezo.core.R.color.second_text_color)
                .addText(requireContext(), " " + (bookSources?.size ?: 0) + " ", 14, com.melmezo.core.R.color.second_text_color)
                .setClickSpan(object : CustomClickableSpan(colorInt(com.melmezo.core.R.color.second_text_color), true) {
                    override fun onClick(widget: View) {
                        this@WebChaptersDialog.showDialogFragment(
                            ChooseSourceLinkDialog.newInstance(bookSources ?: arrayListOf(), bookId, currUrl)
                        )
                    }
                })
                .addText(requireContext(), "个这个网站这本小说的可能的列表页", 14, com.melmezo.core.R.color.second_text_color)
        }
        spanUtils.create()
    }

    /**
     * Skipped when bookId is blank. Otherwise posts the source-link query to API.BASE_URL as JSON
     * and parses a BaseResponse of BookSource lists on the IO dispatcher. Code 1 fills bookSources
     * and the link views; -10001 also posts a login failure. Any other code throws
     * ServerException, which catch only logs, so the views stay as they were.
     */
    fun getLink() {
        if (bookId.isNotBlank()) {
            scopeNetLife {
                val map = Api.getSourceLinks(bookId, sourceId)

                // Adds the stored uid only when the map has no uid and the stored one is not
                // blank.
                if (!map.containsKey("uid") && !UserDataHelper.getInstance().uid.isBlank()) {
                    map["uid"] = UserDataHelper.getInstance().uid
                }
                map.put("app_version", "13.7")
                map.put("platform", "android")
                map.put("appid", "com.ixmefen.browser")
                map.put("channel", ChannelUtils.getChannel())
                map.put("open_udid", DeviceUtils.getAndroidID())
                // Unix seconds now plus 12 hours, e.g. 1000000 becomes 1043200.
                map["expired_date"] = ((System.currentTimeMillis() / 1000 + 12 * 3600).toString())
                val data = Post<String>(API.BASE_URL) {
                    json(map)
                }.await()
                val baseResponse: BaseResponse<ArrayList<BookSource>> = withContext(Dispatchers.IO) {
                    Gson().fromJson(data, object : TypeToken<BaseResponse<ArrayList<BookSource>>>() {}.type)
                }

                if (baseResponse.code == 1) {
                    bookSources = baseResponse.data

                    // The source whose chapter_url equals the page shown, or null when the page is
                    // not one of them.
                    val bookSource = bookSources!!.firstOrNull {
                        currUrl == it.chapter_url
                    }

                    // The newest-chapter line appears only for a matching source that has a
                    // new_chapter_url; its title is a link handled by ChapterUrlClickSpan.
                    if (bookSource != null && !bookSource.new_chapter_url.isNullOrBlank()) {
                        binding.tvNewestChapter.visible()
                        context?.let {
                            SpanUtils.with(binding.tvNewestChapter)
                                .addText(it, "最新章节：", 12, com.android.read.R.color.second_text_color)
                                .addText(it, bookSource.new_chapter ?: "", 14, com.melmezo.core.R.color.MainColor)
                                .setClickSpan(ChapterUrlClickSpan(this@WebChaptersDialog, bookSource, colorInt(com.melmezo.core.R.color.MainColor)))
                                .create()
                        }
                    } else {
                        binding.tvNewestChapter.gone()
                    }

                    // The current URL is shown as a link; tapping it hands the shown text to
                    // linkClickListener after dismissing.
                    SpanUtils.with(binding.tvLink)
                        .addText(requireContext(), currUrl, 14, com.melmezo.core.R.color.MainColor)
                        .setClickSpan(object : CustomClickableSpan(colorInt(com.melmezo.core.R.color.MainColor), true) {
                            override fun onClick(widget: View) {
                                dismissAllowingStateLoss()
                                linkClickListener?.onClick(binding.tvLink.text.toString())
                            }
                        })
                        .create()

                    binding.tvLinkNum.visible()
                    initLinkNum()
                    // The source with the largest sort is taken as the main one; maxBy throws
                    // NoSuchElementException on an empty list.
                    val bookSource01 = bookSources!!.maxBy {
                        it.sort
                    }
                    // With one source, or with a matching source among several, the source row is
                    // shown and "more links" appears only when that source is not the main one.
                    // With several sources and no match, neither view is changed.
                    if (bookSources!!.size == 1) {
                        // 只有一个源
                        val bookSource02 = bookSources!![0]
                        binding.clLink.visible()
                        if (bookSource01.sourceid == bookSource02.sourceid) {
                            // 是主源
                            binding.tvMoreLink.gone()
                        } else {
                            binding.tvMoreLink.visible()
                        }
                    } else if (bookSource != null) {
                        // 切过源
                        binding.clLink.visible()
                        if (bookSource01.sourceid == bookSource.sourceid) {
                            // 切回了主源
                            binding.tvMoreLink.gone()
                        } else {
                            binding.tvMoreLink.visible()
                        }
                    }
                } else {
                    if (baseResponse.code == -10001) {
                        LoginFailureLiveData.get().postValue(true)
                    }
                    throw ServerException(baseResponse.code, baseResponse.msg)
                }
            }.catch {
                logD("")
            }
        }
    }

    override fun initListener() {
        // Opens the sort popup at the sort icon with the current sort; SortChangeListener gets
        // this dialog.
        binding.ivSort.setOnClickListener {
            XPopup.Builder(context)
                .atView(binding.ivSort)
                .isDestroyOnDismiss(true)
                .isDarkTheme(SettingManager.isNightMode())
                .hasShadowBg(false)
                .asCustom(
                    WebChapterSortAttachView(
                        requireContext(), sort, SortChangeListener(this@WebChaptersDialog))
                )
                .show()
        }

        binding.tvPage.setOnClickListener {
            // The unchecked cast reads the ChapterPage list stored in initData; the picked page
            // URL leaves through linkClickListener after dismissal.
            val dialog = WebChapterPageDialog.newInstance(binding.tvPage.tag as ArrayList<ChapterPage>)
            dialog.setListener(object : DialogAction.EditActionListener {
                override fun onClick(text: String?) {
                    dismissAllowingStateLoss()
                    linkClickListener?.onClick(text)
                }
            })
            showDialogFragment(dialog)
        }

        binding.ivAllLink.setOnClickListener {
            this@WebChaptersDialog.showDialogFragment(WebLinksDialogFragment.newInstance("", currUrl).apply {
                setListener(LinksChooseForwarder(this@WebChaptersDialog))
            })
        }

        binding.tvLink.setOnClickListener {
            dismissAllowingStateLoss()
            linkClickListener?.onClick(binding.tvLink.text.toString())
        }

        binding.tvDownload.setOnClickListener {
            // Only rows checked in the adapter are downloaded; with none checked nothing happens.
            val models = binding.recyclerView.bindingAdapter.getCheckedModels<WebBookChapter>()

            if (models.isNotEmpty()) {
                // The dialog starts at 0 of models.size.
                val dialog = DownloadingChapterDialog.newInstance(0, models.size)

                // Chapters are fetched and saved one at a time, counted into the progress dialog,
                // and the first failure ends the download through onError. The progress dialog
                // closes on either outcome.
                val coroutine = execute {
                    withContext(Dispatchers.Main) {
                        downloadChapters(models, this@WebChaptersDialog, dialog)
                    }
                }.onError {
                    showDownloadError(dialog, it)
                }.onSuccess {
                    showDownloadComplete(dialog)
                }

                // The progress dialog's listener cancels the download coroutine.
                dialog.setListener {
                    coroutine.cancel()
                }

                showDialogFragment(dialog)
            }
        }

        binding.tvSelect.setOnClickListener {
            // Selects all unless all are already selected, in which case it clears them.
            if (!selectAll.get()) {
                selectAll()
            } else {
                unSelectAll()
            }
        }

        binding.clLink.setOnClickListener {
            this@WebChaptersDialog.showDialogFragment(
                ChooseSourceLinkDialog.newInstance(bookSources ?: arrayListOf(), bookId, currUrl)
            )
        }

        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun unSelectAll() {
        binding.recyclerView.bindingAdapter.checkedAll(false)
        // Clears the count; with an empty list, count 0 equals total 0, so selectAll becomes true.
        onSelectCount(0, binding.recyclerView.bindingAdapter.modelCount)
    }

    private fun selectAll() {
        binding.recyclerView.bindingAdapter.checkedAll(true)
        onSelectCount(binding.recyclerView.bindingAdapter.modelCount, binding.recyclerView.bindingAdapter.modelCount)
    }

    /**
     * Both branches store count; selectAll is true only when count equals totalCount.
     */
    private fun onSelectCount(count: Int, totalCount: Int) {
        if (count == 0) {
            selectCount.set(0)
        } else {
            selectCount.set(count)
        }
        selectAll.set(count == totalCount)
    }

    override fun initView() = Unit

    /**
     * Toggle-mode flag read by the layout, set in onToggle.
     */
    var edit = ObservableBoolean(false)
    var selectAll = ObservableBoolean(false)
    var selectCount: ObservableInt = ObservableInt(0)

    /**
     * Receives the URL of a row tapped outside toggle mode.
     */
    fun setListener(listener: DialogAction.EditActionListener) {
        this.listener = listener
    }

    fun setLinkClickListener(listener: DialogAction.EditActionListener) {
        linkClickListener = listener
    }

    fun setLinksChooseListener(listener: WebLinksDialogFragment.OnLinksChooseListener) {
        linksChooseListener = listener
    }

    /**
     * 二级排序
     */
    fun initSecondName(list: List<WebBookChapter>) {
        // Group 1 matches Arabic digits, group 2 a run of Chinese numerals; only the first match
        // in the name is used.
        val pattern = Pattern.compile("(\\d+)|([零一二两三四五六七八九十百千万壹貳參肆伍陸柒捌玖拾佰仟萬]+)")
        list.forEach {
            // Chapters that already have a number keep it; -1 means not yet set.
            if (it.regexChapter != -1) {
                return@forEach
            }
            val matcher = pattern.matcher(it.name ?: "")
            matcher.run {
                if (find()) {
                    if (group(1) != null) {
                        // toInt throws NumberFormatException on a digit run too long for an Int.
                        val item = group(1)?.toInt()
                        it.regexChapter = item ?: -1
                    } else if (group(2) != null) {
                        val item = group(2)
                        // Example: "第十二章" matches "十二", which chineseNumberToArabic reads as 12.
                        it.regexChapter = chineseNumberToArabic(item ?: "")
                    }
                }
            }
        }
    }

    /**
     * Suspends until WebContentUtils reports back: WebContentHtmlCallback receives the
     * continuation for the result, and the failure listener resumes it with an Exception whose
     * message is the reported text.
     */
    suspend fun getWebContent(url: String): Triple<String, String, String> =

        suspendCoroutine { continuation ->
            WebContentUtils.getReadContent(url, WebContentHtmlCallback(continuation), null, null, object : DialogAction.EditActionListener {
                override fun onClick(text: String?) {
                    continuation.resumeWithException(Exception(text))
                }
            })
        }

}
