/*
 * Analyses a web page as a possible novel source and shows each step as a row in a center dialog.
 * analyse() runs a chain on an IO coroutine: it reads the current page, then may follow a
 * table-of-contents link, a detail link and a PC link derived from an m-site link.
 * analyseCurrentPage and analyseChapterPage each add a chip to typeList and a BookInfoLoading row,
 * and post adapter updates to the Main thread. Each step parses the HTML with Jsoup, collects
 * chapter links, and falls back to sendNovelChapters when no usable links exist. Every exit path
 * ends in loadComplete, which shows the retry, close, feedback and select-other controls.
 */
package com.ixmefen.browser.view.dialog

import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.setup
import com.google.gson.JsonObject
import com.melmezo.core.base.BaseBindingCenterDialogFragment
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.CustomClickableSpan
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.SpanUtils
import com.melmezo.core.utils.addText
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.argOrDefault
import com.melmezo.core.utils.argOrNull
import com.melmezo.core.utils.colorInt
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.BookAuthorNameCover
import com.ixmefen.browser.bean.BookInfoLoading
import com.ixmefen.browser.bean.BookInfoLoadingType
import com.ixmefen.browser.bean.BookInfoLoadingTypeItem
import com.ixmefen.browser.bean.BookInfoRegex
import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.bean.ServerNovelChapter
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebAnyLinkItem
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.databinding.AdapterWebBookLoadingBinding
import com.ixmefen.browser.databinding.AdapterWebBookLoadingTypeBinding
import com.ixmefen.browser.databinding.DialogWebBookLoadingBinding
import com.ixmefen.browser.listener.WebBookLinkClickListener
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.netRequestApi
import com.ixmefen.browser.utils.netRequestApiDeferred
import com.ixmefen.browser.utils.scopeLoading
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.utils.webbook.WebBookUtils
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.select.Elements
import java.util.regex.Pattern

/**
 * 网页分析加载的对话框
 */
class WebBookLoadingDialog :
    BaseBindingCenterDialogFragment<DialogWebBookLoadingBinding>(R.layout.dialog_web_book_loading) {

    /**
     * Set through newInstance. html may be blank; analyseCurrentPage then loads url in
     * binding.flWebView instead.
     */
    var url by arg<String>()
    var html by arg<String>()
    /**
     * When present, its book name takes precedence over any parsed name in each CheckWebBook built
     * here.
     */
    var shelfBook by argOrNull<ShelfBook>()
    /**
     * Copied into every WebAnyLinkItem and passed on to SearchBookDialog.
     */
    var showSourceList by argOrDefault(false)
    private var bookInfoRegex: BookInfoRegex? = null

    internal var linkClickListener: WebBookLinkClickListener? = null//链接点击监听（组），手动选择的回调
    /**
     * Receives the links picked in a WebLinksDialogFragment opened from this dialog; this dialog
     * dismisses itself right after calling it.
     */
    private var linksChooseListener: WebLinksDialogFragment.OnLinksChooseListener? = null//回调
    /**
     * When set, the select button hands the row's link here and the dialog stays open, instead of
     * opening SearchBookDialog.
     */
    private var listener: DialogAction.EditActionListener? = null//回调

    /**
     * Set by analyseCurrentPage to the HTML it analysed. It is replaced by a row's webHtml when
     * that row's link span is clicked. analyse() sends it to Api.getNovelChapters when the current
     * page has no table-of-contents link.
     */
    var currHtml: String = ""//当前分析的链接页内容

    /**
     * Rows shown in recyclerView, one BookInfoLoading per analysis step. The feedback span scans
     * it for a row with chapters.
     */
    val logList = ArrayList<Any>()
    /**
     * Chips shown in rvTypes, one per step started. Cleared together with logList at the start of
     * analyse().
     */
    val typeList = ArrayList<BookInfoLoadingTypeItem>()//分析状态
    var webTitle = ""

    /**
     * Hold the last non-blank name, author and cover that getBookAuthorNameCover read from meta
     * tags, across all steps. The select button uses them to fill blank fields in a CheckWebBook,
     * so a filled value may come from a different page than the row's.
     */
    private var bookName = ""//小说名
    private var bookAuthor = ""//作者
    private var bookCover = ""//封面

    companion object {
        fun newInstance(
            url: String,
            html: String,
            shelfBook: ShelfBook?,
            showSourceList: Boolean = false,
        ): WebBookLoadingDialog = WebBookLoadingDialog().apply {
            this.url = url
            this.html = html
            this.shelfBook = shelfBook
            this.showSourceList = showSourceList
        }
    }

    fun setLinksChooseListener(listener: WebLinksDialogFragment.OnLinksChooseListener) {
        this.linksChooseListener = listener
    }
    fun setLinkClickListener(listener: WebBookLinkClickListener) {
        this.linkClickListener = listener
    }
    fun setListener(listener: DialogAction.EditActionListener) {
        this.listener = listener
    }

    /**
     * Binds both lists to their adapters, then starts the first analysis. A retry calls analyse()
     * again without rebuilding the adapters.
     */
    override fun initData() {
        binding.rvTypes.isNestedScrollingEnabled = false
        binding.rvTypes.linear().setup {
            addType<BookInfoLoadingTypeItem>(R.layout.adapter_web_book_loading_type)
            onBind {
                val item = getModel<BookInfoLoadingTypeItem>()
                val binding = getBinding<AdapterWebBookLoadingTypeBinding>()
                // The first and last chips hide their connecting lines, so the chips read as one
                // chain. With three chips, the first hides its top line, the last hides its bottom
                // line, and the middle one shows both.
                if (layoutPosition == 0) {
                    binding.topLine.gone()
                } else {
                    binding.topLine.visible()
                }
                binding.tvName.text = item.name
                if (layoutPosition == modelCount - 1) {
                    binding.bottomLine.gone()
                } else {
                    binding.bottomLine.visible()
                }
                // Chips only show progress, so their root does not take clicks.
                binding.root.isClickable = false
            }
        }.models = typeList
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.linear().setup {
            addType<BookInfoLoading>(R.layout.adapter_web_book_loading)
            onBind {
                if (itemViewType == R.layout.adapter_web_book_loading) {
                    getBinding<AdapterWebBookLoadingBinding>().apply {
                        val item = getModel<BookInfoLoading>()
                        // Each section is only made visible when its field has content. Rows are
                        // appended in step order and refreshed by notifyItemChanged as fields fill
                        // in.
                        if (!item.title.isNullOrEmpty()) {
                            tvTitle.visible()
                            tvTitle.text = item.title
                        }
                        if (!item.link.isNullOrBlank()) {
                            clLink.visible()
                            // Clicking the link makes this row's HTML the current page and opens
                            // the all-links dialog for it.
                            SpanUtils.with(tvLink)
                                .addText(context, item.link ?: "", 14, com.melmezo.core.R.color.MainColor)
                                .setClickSpan(object : CustomClickableSpan(
                                    this@WebBookLoadingDialog.colorInt(com.melmezo.core.R.color.MainColor), true
                                ) {
                                    override fun onClick(widget: View) {
                                        currHtml = item.webHtml ?: ""
                                        showAllLinkDialog(currHtml, item.link ?: "")
                                    }
                                })
                                .create()
                        }
                        // linkNum is the count of <a> elements on the row's page. With 42 links,
                        // the text reads "已解析出", then "42个" in the main color, then "链接".
                        if (item.linkNum != 0) {
                            tvLinks.visible()
                            SpanUtils.with(tvLinks)
                                .addText(context, "已解析出", 14, com.melmezo.core.R.color.main_text_color)
                                .addText(context, "${item.linkNum}个", 14, com.melmezo.core.R.color.MainColor)
                                .setClickSpan(object : CustomClickableSpan(
                                    this@WebBookLoadingDialog.colorInt(com.melmezo.core.R.color.MainColor), true
                                ) {
                                    override fun onClick(widget: View) {
                                        currHtml = item.webHtml ?: ""
                                        showAllLinkDialog(currHtml, item.link ?: "")
                                    }
                                })
                                .addText(context, "链接", 14, com.melmezo.core.R.color.main_text_color)
                                .create()
                        }
                        // Opens a link picker on the CheckWebBook's html and url. Only a non-empty
                        // selection is forwarded to linksChooseListener and closes this dialog.
                        if (!item.chapters.isNullOrEmpty()) {
                            tvChapters.visible()
                            SpanUtils.with(tvChapters).addText(context,
                                "总共获取到${item.chapters!!.size}个章节", 14, com.melmezo.core.R.color.MainColor
                            ).setClickSpan(object : CustomClickableSpan(
                                this@WebBookLoadingDialog.colorInt(com.melmezo.core.R.color.MainColor), true
                            ) {
                                override fun onClick(widget: View) {
                                    val dialog = WebLinksDialogFragment.newInstance(item.webAnyLinkItem?.checkWebBook?.html, item.webAnyLinkItem?.checkWebBook?.url)
                                    dialog.setListener(object : WebLinksDialogFragment.OnLinksChooseListener {
                                        override fun onChooseLinks(links: ArrayList<WebLink>) {
                                            if (links.isNotEmpty()) {
                                                //点击跳转到链接页
                                                linksChooseListener?.onChooseLinks(links)
                                                dismissAllowingStateLoss()
                                            }
                                        }
                                    })
                                    this@WebBookLoadingDialog.showDialogFragment(dialog)
                                }
                            }).create()
                        }
                        // The author/name/cover block appears only when an author was found. A
                        // name without an author leaves the block hidden.
                        if (item.bookAuthorNameCover != null) {
                            if (item.bookAuthorNameCover!!.author.isNullOrBlank()) {
                                llAuthorNameCover.gone()
                            } else {
                                llAuthorNameCover.visible()
                                if (!item.bookAuthorNameCover!!.name.isNullOrBlank()) {
                                    tvBookName.visible()
                                    tvBookName.text = "小说名称：${item.bookAuthorNameCover!!.name}"
                                }
                                if (!item.bookAuthorNameCover!!.author.isNullOrBlank()) {
                                    tvAuthor.visible()
                                    tvAuthor.text = "小说作者：${item.bookAuthorNameCover!!.author}"
                                }
                                if (!item.bookAuthorNameCover!!.cover.isNullOrBlank()) {
                                    llCover.visible()
                                    // The cover is requested with a fixed User-Agent header
                                    // attached through LazyHeaders.
                                    val httpGlideUrl = LazyHeaders.Builder()
                                        .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/115.0.0.0 Safari/537.36 Edg/115.0.1901.188")
                                        .build()
                                    Glide.with(context)
                                        .load(GlideUrl(item.bookAuthorNameCover!!.cover, httpGlideUrl))
                                        .into(ivCover)
                                }
                            }
                        }
                        if (!item.endDesc.isNullOrBlank()) {
                            tvEndDesc.visible()
                            tvEndDesc.text = item.endDesc
                        }
                        // The select button appears only when the step produced a webAnyLinkItem.
                        // For the current page, that needs at least 3 chapters or both name and
                        // author. For other pages, any page that was fetched qualifies.
                        if (item.webAnyLinkItem != null) {
                            tvSelect.visible()
                        }
                    }
                }
            }
            //查看页面全部链接
            onClick(R.id.tvAllLink) {
                // Shows every link of this row's page, using the row's stored HTML and link.
                val item = getModel<BookInfoLoading>()
                showAllLinkDialog(item.webHtml ?: "", item.link ?: "")
            }
            //添加到书架
            onClick(R.id.tvSelect) {
                // Fills blank author, name and cover from the cached fields. Then it either passes
                // the link to listener or opens SearchBookDialog on the activity and closes this
                // dialog. Without a listener and a checkWebBook, nothing happens.
                val item = getModel<BookInfoLoading>()
                if (item.webAnyLinkItem?.checkWebBook != null) {
                    //作者、书名、封面为空时用已解析到的补全
                    if (item.webAnyLinkItem!!.checkWebBook!!.author.isNullOrBlank()) {
                        item.webAnyLinkItem!!.checkWebBook!!.author = bookAuthor
                    }
                    if (item.webAnyLinkItem!!.checkWebBook!!.name.isNullOrBlank()) {
                        item.webAnyLinkItem!!.checkWebBook!!.name = bookName
                    }
                    if (item.webAnyLinkItem!!.checkWebBook!!.imgUrl.isNullOrBlank()) {
                        item.webAnyLinkItem!!.checkWebBook!!.imgUrl = bookCover
                    }
                }
                // The let branch returns onClick's result. run is reached only when listener is
                // null, assuming onClick returns Unit.
                this@WebBookLoadingDialog.listener?.let {
                    it.onClick(item.webAnyLinkItem?.link)
                } ?: run {
                    if (item.webAnyLinkItem?.checkWebBook != null) {
                        activity?.showDialogFragment(
                            SearchBookDialog.newInstance(
                                item.webAnyLinkItem!!.checkWebBook!!,
                                item.webAnyLinkItem!!.shelfBook,
                                item.webAnyLinkItem!!.chapters,
                                item.webAnyLinkItem!!.webTitle,
                                item.webAnyLinkItem!!.showSourceList
                            )
                        )
                        dismissAllowingStateLoss()
                    }
                }
            }
        }.models = logList
        // Runs once with ai = false. The retry button calls it again.
        analyse()
    }

    /**
     * Clears both lists, then runs the steps on an IO coroutine. The ai flag only reaches
     * getBookAuthorNameCover, where it skips meta parsing. UI work inside the steps is posted to
     * Dispatchers.Main.
     */
    fun analyse(ai: Boolean = false) {
        typeList.clear()
        binding.rvTypes.bindingAdapter.notifyDataSetChanged()
        logList.clear()
        binding.recyclerView.bindingAdapter.notifyDataSetChanged()
        lifecycleScope.launch(Dispatchers.IO) {
            //解析当前页
            val currItem = analyseCurrentPage(this, url, html, ai)//当前页解析结果
            // The link for the next step. It stays blank when there is nothing more to fetch;
            // blank ends the analysis early.
            var chapterLink: String // 目录或详情链接
            // With no table-of-contents link, the current url itself is re-analysed later only
            // when there is also no detail link. Server chapters then replace the current row's
            // chapters. Any failure, including ServerException, is ignored and leaves the locally
            // found chapters.
            if (currItem.chapterLink.isNullOrBlank()) {//当前页中没有目录链接
                chapterLink = if (currItem.bookInfoLink.isNullOrBlank()) {
                    url
                } else {
                    ""
                }
                //接口获取目录
                try {
                    val data = Api.getNovelChapters(url, currHtml)
                    // The user's uid is added only when the request lacks one and a uid exists.
                    if (!data.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                        data["uid"] = UserDataHelper.getInstance().uid
                    }
                    currItem.chapters = ArrayList(sendNovelChapters(this, data))
                    withContext(Dispatchers.Main) {
                        binding.recyclerView.bindingAdapter.notifyDataSetChanged()
                    }
                } catch (_: Exception) {
                }
            } else {
                // The branches pick the next link in this order. A detail link from the TOC page
                // that differs from url wins. A detail link equal to url gives url. If the current
                // page was add-able, url is used only if the TOC page was fetched, else nothing.
                // Otherwise the TOC link itself is used.
                val chapterItem = analyseChapterPage(this, currItem.chapterLink!!, currItem, "正在请求目录链接...", BookInfoLoadingType.CHAPTER, ai)//目录页解析结果
                chapterLink = if (!chapterItem.bookInfoLink.isNullOrBlank() && chapterItem.bookInfoLink != url) {
                    chapterItem.bookInfoLink ?: ""
                } else if (chapterItem.bookInfoLink == url) {
                    url
                } else if (currItem.webAnyLinkItem != null) {
                    if (chapterItem.webAnyLinkItem != null) url else ""
                } else {
                    currItem.chapterLink ?: ""
                }
            }
            //目录中解析成详情
            if (!currItem.bookInfoLink.isNullOrBlank() && currItem.bookInfoLink != url) {
                chapterLink = currItem.bookInfoLink ?: ""
            }
            if (chapterLink.isBlank()) {//无详情链接
                loadComplete()//初步加载结束
                return@launch
            }
            // Skips pages already analysed. When the TOC branch fell back to the TOC link itself,
            // that equals currItem.chapterLink and no detail step runs. currItem is passed so a
            // page without name or author inherits the current page's values.
            if (chapterLink != url && chapterLink != currItem.chapterLink) {//跳过已解析过的链接
                analyseChapterPage(this, chapterLink, currItem, "正在请求详情链接...", BookInfoLoadingType.BOOK_INFO, ai)//详情页解析结果
            }

            //由m站链接得到PC链接
            var pcLink = ""
            if (chapterLink.contains("m.") && !chapterLink.contains("www.")) {
                pcLink = chapterLink.replaceFirst("m.", "www.")
            } else if (chapterLink.contains("m.") && chapterLink.contains("www.")) {
                pcLink = chapterLink.replaceFirst("m.", "")
            }
            if (pcLink.isBlank()) {
                loadComplete()//初步加载结束
                return@launch
            }
            // Strips the all-chapters page name, so ".../b/1/all.html" becomes ".../b/1/". replace
            // removes every occurrence.
            if (pcLink.endsWith("all.html")) {
                pcLink = pcLink.replace("all.html", "")
            }
            //解析PC网页
            val pcHtml = WebContentUtils.getWebHtml(this, binding.flWebView, pcLink, true)
            if (!pcHtml.isNullOrBlank()) {
                analyseChapterPage(this, pcLink, currItem, "正在请求PC链接...", BookInfoLoadingType.PC_PAGE, ai)
            }
            loadComplete()//初步加载结束
        }
    }

    /**
     * 通过接口获取目录
     */
    private suspend fun sendNovelChapters(scope: CoroutineScope, data: HashMap<String, Any>): List<WebBookChapter> {
        data["app_version"] = "13.7"
        data["platform"] = "android"
        data["appid"] = "com.ixmefen.browser"
        data["channel"] = ChannelUtils.getChannel()
        data["open_udid"] = DeviceUtils.getAndroidID()
        // Seconds now plus 12 * 60 * 60 = 43200; at 1000 s this gives "44200".
        data["expired_date"] = ((System.currentTimeMillis() / 1000) + 12 * 60 * 60).toString()
        val response = data.netRequestApiDeferred<JsonObject>(scope)
        if (response.code != 1) {
            if (response.code == -10001) {
                LoginFailureLiveData.get().postValue(true)
            }
            throw ServerException(response.code, response.msg)
        }
        val obj = response.data as JsonObject
        val element = obj.get("chapters")
        // A missing "chapters" key, a failed conversion, or a value that is not a list all yield
        // an empty list. The result is then mapped to WebBookChapter (name, link).
        val list: List<ServerNovelChapter> = if (element == null) {
            arrayListOf()
        } else {
            runCatching {
                @Suppress("UNCHECKED_CAST")
                GSON.fromJson<Any>(GSON.toJson(element), ParameterizedTypeImpl(ServerNovelChapter::class.java)) as? List<ServerNovelChapter>
            }.getOrNull() ?: arrayListOf()
        }
        return list.map { WebBookChapter(it.name, it.link) }
    }

    /**
     * 解析目录页、详情页或PC页
     * @param bookInfoLoading  传值：上一个解析的结果
     * @param loadingTxt  传值：正在加载的文字
     */
    private suspend fun analyseChapterPage(
        scope: CoroutineScope,
        url: String,
        bookInfoLoading: BookInfoLoading,
        loadingTxt: String,
        type: BookInfoLoadingType,
        ai: Boolean,
    ): BookInfoLoading {
        scope.launch(Dispatchers.Main) {
            typeList.add(BookInfoLoadingTypeItem(type, getLoadingTypeName(type)))
            binding.rvTypes.bindingAdapter.notifyDataSetChanged()
        }
        val item = BookInfoLoading(type)
        item.title = loadingTxt
        item.link = url
        // The adapter count at call time is where the posted add places this row. Every later
        // notifyItemChanged targets this index.
        val index = binding.recyclerView.bindingAdapter.modelCount
        scope.launch(Dispatchers.Main) {
            binding.recyclerView.bindingAdapter.mutable.add(item)
            binding.recyclerView.bindingAdapter.notifyItemInserted(index)
        }
        // The last argument is true only for PC_PAGE, matching the request analyse made before
        // starting the PC step.
        val html =
            WebContentUtils.getWebHtml(
                scope,
                binding.flWebView,
                url,
                type == BookInfoLoadingType.PC_PAGE
            )
        item.webHtml = html
        // A failed fetch returns a row with no webAnyLinkItem. analyse's choice of next link
        // treats that as "TOC page not fetched".
        if (html.isNullOrBlank()) {
            item.endDesc = "请求页面链接失败"
            return item
        }
        val doc = withContext(Dispatchers.IO) {
            // Passing url as base URI lets absUrl resolve relative hrefs into full links.
            Jsoup.parse(html, url)
        }
        item.document = doc
        val links = withContext(Dispatchers.IO) {
            doc.select("a")
        }
        item.linkNum = links.size//链接个数
        scope.launch(Dispatchers.Main) {
            binding.recyclerView.bindingAdapter.notifyItemChanged(index)
        }
        //获取标题
        val title = doc.title()
        // On a page titled as a chapter list, the first link whose text contains 书页 or 详情 becomes
        // the detail link.
        if (title.contains("章节目录")) {
            for (link in links) {
                val text = link.text()
                if (text.contains("书页") || text.contains("详情")) {
                    item.bookInfoLink = link.absUrl("href")
                    break
                }
            }
        }
        var chapterNum = 0
        val linkItem =
            WebAnyLinkItem(title + "-" + url, url, title)//链接bean，没符合要求不返回
        val chapters = arrayListOf<WebBookChapter>()
        //细分章节链接后，章节内容与章节链接获取
        withContext(Dispatchers.IO) {
            links.forEach {
                val text = it.text()
                if (WebBookUtils.checkIsToc(text) != null) {
                    chapters.add(WebBookChapter(text, it.absUrl("href")))
                    chapterNum++
                }
            }
        }
        //没有域名的章节链接个数
        val relativeCount = chapters.count { chapter ->
            chapter.url?.let { Uri.parse(it) }?.host.isNullOrBlank()
        }
        if (chapters.isNotEmpty() && relativeCount != chapters.size) {
            item.chapters = chapters
        } else {
            //接口获取目录
            try {
                val data = Api.getNovelChapters(url, html)
                if (!data.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                    data["uid"] = UserDataHelper.getInstance().uid
                }
                val serverChapters = sendNovelChapters(scope, data)
                // On success, chapterNum and item.chapters come from the server. On failure,
                // chapterNum keeps the local count and item.chapters stays unset.
                chapterNum = serverChapters.size
                item.chapters = ArrayList(serverChapters)
            } catch (_: Exception) {
            }
        }
        if (chapterNum > 0) {
            scope.launch(Dispatchers.Main) {
                binding.recyclerView.bindingAdapter.notifyItemChanged(index)
            }
        }
        val metas = doc.select("meta")//meta列表
        //获取小说名等，没有时沿用上一个解析的结果
        var bookAuthorNameCover: BookAuthorNameCover? = getBookAuthorNameCover(html, metas, url, ai)
        // When this page yields neither author nor name, the previous step's values are reused.
        if (bookAuthorNameCover?.author.isNullOrEmpty() && bookAuthorNameCover?.name.isNullOrBlank()) {
            bookAuthorNameCover = bookInfoLoading.bookAuthorNameCover
        }
        // The CheckWebBook and linkItem keep the locally collected list, not the server list
        // stored in item.chapters.
        linkItem.checkWebBook = CheckWebBook(
            shelfBook?.book?.name ?: bookAuthorNameCover?.name,
            url,
            bookAuthorNameCover?.author,
            bookAuthorNameCover?.cover,
            chapters
        )
        item.bookAuthorNameCover = bookAuthorNameCover
        linkItem.shelfBook = shelfBook
        linkItem.chapters = chapters
        linkItem.webTitle = title
        linkItem.showSourceList = showSourceList
        item.webAnyLinkItem = linkItem
        item.endDesc = "解析完成"
        scope.launch(Dispatchers.Main) {
            binding.recyclerView.bindingAdapter.notifyItemChanged(index)
        }
        return item
    }

    /**
     * 解析当前页
     */
    private suspend fun analyseCurrentPage(
        scope: CoroutineScope,
        url: String,
        html: String,//传值：解析传递进来webView加载进来的内容接口获取
        ai: Boolean,
    ): BookInfoLoading {
        //添加加载当前页提示
        scope.launch(Dispatchers.Main) {
            typeList.add(
                BookInfoLoadingTypeItem(
                    BookInfoLoadingType.CURRENT,
                    getLoadingTypeName(BookInfoLoadingType.CURRENT)
                )
            )
            binding.rvTypes.bindingAdapter.notifyDataSetChanged()
        }
        val item = BookInfoLoading(BookInfoLoadingType.CURRENT)
        item.title = "正在请求页面链接…"
        item.link = url
        val index = binding.recyclerView.bindingAdapter.modelCount
        scope.launch(Dispatchers.Main) {
            binding.recyclerView.bindingAdapter.mutable.add(item)
            binding.recyclerView.bindingAdapter.notifyItemInserted(index)
        }
        // Blank input HTML triggers a WebView load; a null result becomes "".
        val newHtml = html.ifBlank {//传递进来的内容如果为空，则通过WebView加载
            WebContentUtils.getWebHtml(scope, binding.flWebView, url) ?: ""
        }
        currHtml = newHtml
        item.webHtml = newHtml
        if (newHtml.isBlank()) {
            item.endDesc = "请求页面链接失败"
            return item
        }
        val doc = withContext(Dispatchers.IO) {
            Jsoup.parse(newHtml, url)
        }
        item.document = doc
        val links = withContext(Dispatchers.IO) {
            doc.select("a")
        }
        item.links = links
        item.linkNum = links.size//链接个数
        scope.launch(Dispatchers.Main) {
            binding.recyclerView.bindingAdapter.notifyItemChanged(index)
        }
        val metas = doc.select("meta")//meta列表
        var chapterNum = 0
        val cps = ArrayList<WebBookChapter>()
        //获取标题
        var title = doc.title()
        // When doc.title() is blank, the last non-blank <title> element text is used.
        if (title.isNullOrBlank()) {
            doc.select("title").forEach {
                val text = it.text()
                if (text.isNullOrBlank().not()) {
                    title = text
                }
            }
        }
        item.webTitle = title
        webTitle = title
        val anyItem =
            WebAnyLinkItem(title + "-" + url, url, title)//链接bean，没符合要求不返回
        //细分章节链接后，章节内容与章节链接获取
        withContext(Dispatchers.IO) {
            links.forEach {
                val text = it.text()
                val href = it.absUrl("href")
                // The first link whose text contains 目录 becomes the TOC link and is not counted as
                // a chapter. Later 目录 links go through the chapter check.
                if (text.contains("目录") && item.chapterLink.isNullOrBlank()) {
                    item.chapterLink = href
                } else if (WebBookUtils.checkIsToc(text) != null) {
                    cps.add(WebBookChapter(text, href))
                    chapterNum++
                }
            }
        }
        if (title.contains("章节目录")) {
            for (link in links) {
                val text = link.text()
                if (text.contains("书页") || text.contains("详情")) {
                    item.bookInfoLink = link.absUrl("href")
                    break
                }
            }
        }
        //标题是章节名时，取当前链接的上级路径作为目录链接
        if (item.chapterLink.isNullOrBlank()) {
            var tocTitle = ""
            if (!title.isNullOrBlank()) {
                doc.select("title").forEach {
                    val text = it.text()
                    if (!text.isNullOrBlank()) {
                        val start = text.indexOf("第")
                        if (start != -1 && text.contains("章")) {
                            val sub = text.substring(start)
                            if (WebBookUtils.checkIsToc(sub) != null) {
                                tocTitle = sub
                            }
                        }
                    }
                }
            }
            if (WebBookUtils.checkIsToc(tocTitle) != null) {
                val slash = url.lastIndexOf("/")
                if (slash != -1) {
                    try {
                        item.chapterLink = url.substring(0, slash + 1)
                    } catch (_: Exception) {
                    }
                }
            }
        }
        //没有域名的章节链接个数
        val relativeCount = cps.count { chapter ->
            chapter.url?.let { Uri.parse(it) }?.host.isNullOrBlank()
        }
        // Server chapters replace the local list when every found chapter is host-less, or when
        // none were found. Five host-less links are replaced; one absolute link keeps all five.
        if (relativeCount == cps.size) {
            //接口获取目录
            try {
                val data = Api.getNovelChapters(url, currHtml)
                if (!data.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
                    data["uid"] = UserDataHelper.getInstance().uid
                }
                val serverChapters = sendNovelChapters(scope, data)
                cps.clear()
                cps.addAll(serverChapters)
                chapterNum = serverChapters.size
            } catch (_: Exception) {
            }
        }
        item.chapters = cps
        if (chapterNum > 0) {
            scope.launch(Dispatchers.Main) {
                binding.recyclerView.bindingAdapter.notifyItemChanged(index)
            }
        }
        //获取小说名等
        val bookAuthorNameCover = getBookAuthorNameCover(newHtml, metas, url, ai)
        item.bookAuthorNameCover = bookAuthorNameCover
        item.endDesc = "解析完成"
        // The page is add-able with 3 or more chapters, or with both author and name. Two chapters
        // and no author leave the select button hidden.
        if (chapterNum >= 3 || (bookAuthorNameCover.author.isNullOrBlank()
                .not() && bookAuthorNameCover.name.isNullOrBlank()
                .not())//章节足够或能够获取小说名和作者时加入到解析页中
        ) {
            anyItem.checkWebBook = CheckWebBook(
                shelfBook?.book?.name ?: bookAuthorNameCover.name,
                url,
                bookAuthorNameCover.author,
                bookAuthorNameCover.cover,
                cps
            )
            anyItem.shelfBook = shelfBook
            anyItem.chapters = cps
            anyItem.webTitle = title
            anyItem.showSourceList = showSourceList
            item.webAnyLinkItem = anyItem
        }
        scope.launch(Dispatchers.Main) {
            binding.recyclerView.bindingAdapter.notifyItemChanged(index)
        }
        return item
    }

    /**
     * 获取小说名、作者、封面
     */
    private suspend fun getBookAuthorNameCover(
        html: String,
        metas: Elements,
        url: String,
        ai: Boolean,
    ): BookAuthorNameCover {
        var bookName = ""
        var bookAuthor = ""
        var bookCover = ""
        //从meta获取小说名、作者、封面
        if (ai.not()) {
            WebContentUtils.getAuthorNameImage(metas).let {
                if (it.second.isBlank().not()) {
                    bookName = it.second
                    this.bookName = bookName
                }
                if (it.first.isBlank().not()) {
                    bookAuthor = it.first
                    this.bookAuthor = bookAuthor
                }
                if (it.third.isBlank().not()) {
                    bookCover = it.third
                    this.bookCover = bookCover
                }
                if (it.second.isBlank().not() && it.first.isBlank().not()) {
                    return BookAuthorNameCover(bookName, bookAuthor, bookCover)
                }
            }
            withContext(Dispatchers.Main) {
                //书名为空时取页面中的一级标题
                if (bookName.isBlank()) {
                    // The <h1> fallback name is returned but not stored in the cached bookName
                    // field.
                    bookName = Jsoup.parse(html, url).selectFirst("h1")?.text() ?: ""
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                //书名为空时取页面中的一级标题
                if (bookName.isBlank()) {
                    bookName = Jsoup.parse(html, url).selectFirst("h1")?.text() ?: ""
                }
            }
        }
        return BookAuthorNameCover(
            bookName,
            bookAuthor,
            bookCover
        )
    }

    /**
     * 查看全部链接页
     */
    fun showAllLinkDialog(html: String, url: String) {
        val dialog = WebLinksDialogFragment.newInstance(
            html, url
        )
        dialog.setListener(object : WebLinksDialogFragment.OnLinksChooseListener {
            override fun onChooseLinks(links: ArrayList<WebLink>) {
                linksChooseListener?.onChooseLinks(links)
                dismissAllowingStateLoss()
            }
        })
        showDialogFragment(dialog)
    }

    /**
     * 匹配正则表达式，返回最后一个分组
     */
    private fun matchRegex(contentHtml: String, regex: ArrayList<String>): String {
        for (reg in regex) {
            val pattern = Pattern.compile(reg)
            val m = pattern.matcher(contentHtml)
            if (m.find() && m.groupCount() > 0) {
                return m.group(m.groupCount())!!
            }
        }
        return ""
    }

    /**
     * 获取加载类型名称
     */
    private fun getLoadingTypeName(type: BookInfoLoadingType): String {
        // As an expression over an enum, this when must cover every BookInfoLoadingType value, so
        // adding one forces a new label here.
        return when (type) {
            BookInfoLoadingType.CURRENT -> "当前页"
            BookInfoLoadingType.CHAPTER -> "目录页"
            BookInfoLoadingType.BOOK_INFO -> "详情页"
            BookInfoLoadingType.PC_PAGE -> "PC页"
            BookInfoLoadingType.ALL_CHAPTER -> "完整章节"
        }
    }

    /**
     * 加载完成
     */
    private suspend fun loadComplete() {
        withContext(Dispatchers.Main) {
            binding.progressBar.gone()
            binding.ivClose.visible()
            binding.tvSelectOther.visible()
            binding.tvRetry.visible()
            binding.tvFeedback.visible()
        }
    }

    /**
     * 加载失败
     */
    private suspend fun loadFailed() {
        // Applies the same end state as loadComplete.
        withContext(Dispatchers.Main) {
            binding.progressBar.gone()
            binding.ivClose.visible()
            binding.tvSelectOther.visible()
            binding.tvRetry.visible()
            binding.tvFeedback.visible()
        }
    }

    override fun initView() {
        context?.let { context ->
            SpanUtils.with(binding.tvFeedback).addText(
                context, "未获取到或者书籍信息错误？", 13, com.melmezo.core.R.color.second_text_color
            ).addText(
                context, "反馈", 13, com.melmezo.core.R.color.MainColor
            ).setClickSpan(object : CustomClickableSpan(
                colorInt(com.melmezo.core.R.color.MainColor), false
            ) {
                override fun onClick(widget: View) {
                    // Decides whether any analysis row holds at least one chapter. In every case,
                    // requestBookInfoFeedback then runs inside scopeLoading.
                    var isEmpty = true
                    for (item in logList) {
                        if (item is BookInfoLoading) {
                            if (item.chapters.isNullOrEmpty().not()) {
                                isEmpty = false
                                break
                            }
                        }
                    }
                    if (isEmpty) {
                        this@WebBookLoadingDialog.execute {
                        }.onSuccess {
                        }.onError {
                        }
                    }
                    this@WebBookLoadingDialog.scopeLoading {
                        requestBookInfoFeedback(this@WebBookLoadingDialog)
                    }
                }
            }).create()
        }
    }

    override fun initListener() {
        // Opens a picker for another link on the same url. Its result is handled by a
        // ChooseAddBookLinkHandler bound to this dialog.
        binding.tvSelectOther.setOnClickListener {//选择其它链接
            showDialogFragment(ChooseAddBookLinkDialog.newInstance(url, true).apply {
                setListener(ChooseAddBookLinkHandler(this@WebBookLoadingDialog))
            })
        }
        // Restores the loading state that loadComplete undoes, then reruns analyse(), which clears
        // both lists.
        binding.tvRetry.setOnClickListener {
            binding.progressBar.visible()
            binding.ivClose.gone()
            binding.tvRetry.gone()
            binding.tvFeedback.gone()
            binding.tvSelectOther.gone()
            analyse()
        }
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun initDialogWidth(): Float {
        // The base class uses this fraction for the dialog's width.
        return 0.95f
    }

}
