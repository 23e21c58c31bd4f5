/*
 * Runs a two-stage check over a list of book sources for one shelf book and shows the progress as
 * a growing list of typed rows. The sources and the book arrive as fragment arguments. initData
 * builds the adapter, shows a title row, then starts checkSource. checkSource first keeps only
 * sources whose chapter URL answers an HTTP request, testing them in batches. It then loads each
 * kept URL in a WebView inside flContainer, counting all links and chapter-like links and timing
 * the load. The check button looks for the final completion row to decide whether to open the
 * result page directly or ask to stop first.
 */
package com.ixmefen.browser.view.dialog

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.setup
import com.melmezo.core.base.BaseBindingFullScreenDialogFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.linear
import com.melmezo.core.utils.linearDecoration
import com.melmezo.core.utils.visible
import com.melmezo.core.utils.coroutine.Coroutine
import com.lxj.xpopup.XPopup
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.TestSpeedStatus
import com.ixmefen.browser.compose.utils.Result
import com.ixmefen.browser.utils.webbook.WebBookUtils
import org.jsoup.Jsoup
import com.ixmefen.browser.databinding.AdapterAiCoonectTestBinding
import com.ixmefen.browser.databinding.AdapterAiSearchCompleteBinding
import com.ixmefen.browser.databinding.AdapterAiSearchItemBinding
import com.ixmefen.browser.databinding.AdapterAiSearchTopBinding
import com.ixmefen.browser.databinding.DialogAiSearchBinding
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.view.activity.AiSearchResultActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class AiSearchDialog : BaseBindingFullScreenDialogFragment<DialogAiSearchBinding>(R.layout.dialog_ai_search) {

    /**
     * Holds the row models, and its last model doubles as state: the connection progress row while
     * reachability is counted, and the completion row once every source has been analysed.
     */
    lateinit var adapter: BindingAdapter
    /**
     * Handle to the running check, kept so the stop dialog can cancel it.
     */
    private var checkCoroutine: Coroutine<Unit>? = null

    internal lateinit var listener: TestSourceResultListener

    fun setListener(listener: TestSourceResultListener) {
        this.listener = listener
    }

    /**
     * Registers the four row types and their binding, then reads the arguments; the `!!` on
     * "shelfBook" throws if it is absent, so the dialog must be built through newInstance.
     */
    override fun initData() {
        adapter = binding.recyclerView.linear()
            .linearDecoration(12, false)
            .setup {
                addType<AiSearchTop>(R.layout.adapter_ai_search_top)//顶部标题
                addType<AiConnectResult>(R.layout.adapter_ai_coonect_test)//连接测试结果
                addType<AiSearchItem>(R.layout.adapter_ai_search_item)//正在搜索的列表
                addType<AiSearchComplete>(R.layout.adapter_ai_search_complete)//完成
                // itemViewType is the layout id given to addType, so each branch below matches
                // exactly one model class.
                onBind {
                    when (itemViewType) {
                        R.layout.adapter_ai_coonect_test -> {
                            val binding = getBinding<AdapterAiCoonectTestBinding>()
                            val model = getModel<AiConnectResult>()
                            // Shows reachable over total, e.g. 3 reachable of 10 sources reads
                            // (3/10).
                            binding.tvConnectNum.text = "开始访问域名，检查链接是否可达（${model.successNum}/${model.total}）"
                        }
                        R.layout.adapter_ai_search_top -> {
                            val model = getModel<AiSearchTop>()
                            val binding = getBinding<AdapterAiSearchTopBinding>()
                            binding.tvTitle.text = "请帮我寻找“${model.title} ${model.author}”的相关源"//搜索的书名和作者
                            binding.tvSearching.text = "正在搜索${model.title}相关阅读源…"
                            binding.tvComplete.text = "搜索完成，已找到 ${model.sourceCount} 个潜在源链接"
                        }//顶部标题
                        R.layout.adapter_ai_search_item -> {
                            val model = getModel<AiSearchItem>()
                            val binding = getBinding<AdapterAiSearchItemBinding>()
                            // index is zero-based and shown plus one, so the first of 5 rows reads
                            // (1/5).
                            binding.tvIndex.text = "正在分析（${model.index + 1}/${model.total}） ${model.url}"
                            // Rows are recycled, so every state branch sets tvIndex, llSuccess and
                            // tvFailed explicitly rather than relying on a previous bind.
                            when(model.result) {
                                AiSearchResult.Failed -> {//失败
                                    binding.tvIndex.visible()
                                    binding.llSuccess.gone()
                                    binding.tvFailed.visible()
                                }
                                is AiSearchResult.Success -> {//成功
                                    binding.tvIndex.visible()
                                    binding.llSuccess.visible()
                                    binding.tvFailed.gone()
                                    binding.tvChapterCount.text = "章节列表：${(model.result as AiSearchResult.Success).chapterCount}个章节"
                                    binding.tvLinkCount.text = "已解析${(model.result as AiSearchResult.Success).linkCount}个链接"
                                    // IDLE and TESTING share the same text; checkSource itself
                                    // only assigns SUPER_FAST, FAST, NOT_FAST or SLOW.
                                    binding.tvSpeed.text = "访问速度：${when((model.result as AiSearchResult.Success).speed) {
                                        TestSpeedStatus.TESTING -> "测试中"
                                        TestSpeedStatus.SUPER_FAST -> "非常快"
                                        TestSpeedStatus.FAILED -> "失败"
                                        TestSpeedStatus.FAST -> "很快"
                                        TestSpeedStatus.IDLE -> "测试中"
                                        TestSpeedStatus.NOT_FAST -> "一般"
                                        TestSpeedStatus.SLOW -> "缓慢"
                                    }}"
                                }
                                AiSearchResult.Loading -> {//默认加载状态
                                    binding.tvIndex.visible()
                                    binding.llSuccess.gone()
                                    binding.tvFailed.gone()
                                }
                            }
                        }//正在搜索的列表
                        R.layout.adapter_ai_search_complete -> {
                            val model = getModel<AiSearchComplete>()
                            val binding = getBinding<AdapterAiSearchCompleteBinding>()
                            binding.tvResult.text = "分析完成！共找到 ${model.sourceCount} 个有效源"
                        }//完成
                    }
                }
            }
        // A missing list falls back to empty, in which case the connection row reads 0/0 and the
        // completion row reports 0.
        val sourceList = arguments?.getParcelableArrayList<BookSource>("sourceList") ?: arrayListOf()
        val shelfBook = arguments?.getParcelable<ShelfBook>("shelfBook")!!
        val model = AiSearchTop(
            title = shelfBook.book?.name ?: "",
            author = shelfBook.book?.author ?: "",
            sourceCount = sourceList.size
        )
        // Replaces any models with just the title row, so every row checkSource appends follows
        // it.
        adapter.models = listOf(model)
        checkSource(sourceList)
    }

    //检测列表中的源的可访问性（可连接）
    private fun checkSource(sourceList: List<BookSource>) {
        checkCoroutine = lifecycleScope.execute {
            val result = arrayListOf<BookSource>()
            //添加连接测试的进度项
            withContext(Dispatchers.Main) { adapter.addModels(listOf(AiConnectResult(total = sourceList.size, successNum = 0))) }
            // The reachable list is returned only after every batch ends, so these updates come in
            // one quick run; successNum ends equal to the reachable count, e.g. 7 of 10 gives
            // 7/10.
            checkUrlsInBatches(sourceList).forEachIndexed { index, item ->
                //更新最后一项的可连接数量
                val checkResult = adapter.models?.lastOrNull()
                // Only an AiConnectResult in last position is updated, which holds here because no
                // other row is appended during this loop.
                if (checkResult is AiConnectResult) {
                    checkResult.successNum = index + 1
                    // Refreshes just the last row, with a payload, instead of rebinding the whole
                    // list.
                    withContext(Dispatchers.Main) { adapter.notifyItemRangeChanged(adapter.modelCount - 1, 1, 0) }
                }
                result.add(item)
            }
            // Each reachable source is loaded and its chapter links counted; the load time gives
            // its speed.
            var found = 0
            // Sources are analysed one at a time: each getChapters call suspends until its page
            // callback resumes it, and only then is the next row added.
            result.forEachIndexed { index, source ->
                val item = AiSearchItem(index, result.size, source.chapter_url ?: "", source, AiSearchResult.Loading)
                withContext(Dispatchers.Main) { adapter.addModels(listOf(item)) }
                val checked = getChapters(item.url)
                // A source counts as found only when loading succeeds and at least one link reads
                // as a chapter; a page full of links but with no chapter titles is marked Failed.
                item.result = if (checked is Result.Success && checked.data.chapterCount > 0) {
                    found++
                    val time = checked.data.time
                    // Load time maps to speed, e.g. 800 ms gives SUPER_FAST, 1200 FAST, 1800
                    // NOT_FAST and 2500 SLOW; arguments are link count, speed, chapter count.
                    AiSearchResult.Success(checked.data.linkCount, when {
                        time < 1000 -> TestSpeedStatus.SUPER_FAST
                        time < 1500 -> TestSpeedStatus.FAST
                        time < 2000 -> TestSpeedStatus.NOT_FAST
                        else -> TestSpeedStatus.SLOW
                    }, checked.data.chapterCount)
                } else AiSearchResult.Failed
                // The item's position is looked up by identity in the model list before refreshing
                // that row alone.
                withContext(Dispatchers.Main) { adapter.notifyItemChanged(adapter.models!!.indexOf(item)) }
            }
            // The completion row carries the found count, and its presence as last model is what
            // the check button tests.
            withContext(Dispatchers.Main) { adapter.addModels(listOf(AiSearchComplete(sourceCount = found))) }
        }
    }

    //分批检测源的可访问性，每批50个
    suspend fun checkUrlsInBatches(
        sourceList: List<BookSource>
    ): List<BookSource> {
        // A new client per call with 5-second connect, read and write timeouts; a source exceeding
        // any of them counts as unreachable.
        val client = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .build()

        val results = mutableListOf<BookSource>()
        // Batches run one after another while every request within a batch runs concurrently on
        // IO, e.g. 120 sources become batches of 50, 50 and 20, each awaited in full by
        // coroutineScope.
        sourceList.chunked(50).forEachIndexed { index, it ->
            println("开始处理第 ${index + 1} 批, 共 ${it.size} 个链接")
            results.addAll(coroutineScope {
                it.map { source ->
                    async(Dispatchers.IO) {
                        //能连通的源保留，否则为null
                        val reachable = runCatching {
                            client.newCall(Request.Builder().url(source.chapter_url ?: "").build()).execute().use { response ->
                                response.isSuccessful
                            }
                        }.getOrDefault(false)
                        if (reachable) source else null
                    }
                }.awaitAll()
            }.filterNotNull())
        }
        // Order follows the input, since awaitAll keeps the order of the async list and
        // filterNotNull only removes entries.
        return results
    }

    //用webview加载页面并获取章节信息
    suspend fun getChapters(url: String): Result<AiSearchCheckResult> = suspendCoroutine { continuation ->
        //页面开始加载的时间
        var startTime = 0L
        WebContentUtils.getWebContent2(
            binding.flContainer,
            url,
            object : InJavaScriptLocalObj.OnHtmlSourceListener {
                override fun onHtmlContent(html: String) {
                    val time = System.currentTimeMillis() - startTime
                                        // Links in the page, and those among them that read as chapter titles.
                    val links = Jsoup.parse(html, url).select("a")
                    val pattern = WebBookUtils.WebBookPattern()
                    // chapterCount counts anchors whose text passes checkToc, a subset of
                    // linkCount.
                    continuation.resume(Result.success(AiSearchCheckResult(time = time, linkCount = links.size, chapterCount = links.count { pattern.checkToc(it.text()) })))
                }
            },
            object : DialogAction.ActionListener {
                override fun onClick() {
                    // Failure resumes with Result.failure(), which checkSource records as Failed.
                    continuation.resume(Result.failure())
                }
            },
            object : DialogAction.EditActionListener {
                override fun onClick(text: String) {
                    startTime = System.currentTimeMillis()
                }
            }
        )
    }

    override fun initListener() {
        binding.flBack.setOnClickListener {
            dismissAllowingStateLoss()
        }
        //完成按钮的点击事件
        binding.tvCheck.setOnClickListener {
            //判断检测是否已完成
            val list = adapter.models
            // The completion row is last only once checkSource has finished every source.
            if (list?.lastOrNull() is AiSearchComplete) {
                //跳转到结果页面
                val shelfBook = arguments?.getParcelable<ShelfBook>("shelfBook")!!
                // A finished check passes all analysed rows, failed ones included.
                AiSearchResultActivity.start(
                    requireContext(),
                    shelfBook,
                    ArrayList(adapter.models?.filterIsInstance<AiSearchItem>() ?: emptyList())
                )
            } else {
                // While the check still runs, a confirm dialog offers to stop; confirming cancels
                // the check, closes this dialog and opens the result page.
                XPopup.Builder(requireContext())
                    .isDarkTheme(SettingManager.isNightMode())
                    .asConfirm("提示", "正在检测中，是否结束当前检测","取消","停止并查看结果",{
                        //结束检测，带着解析成功的源跳转到结果页面
                        checkCoroutine?.cancel()
                        dismissAllowingStateLoss()
                        val shelfBook = arguments?.getParcelable<ShelfBook>("shelfBook")!!
                        AiSearchResultActivity.start(
                            requireContext(),
                            shelfBook,
                            ArrayList(adapter.models?.filterIsInstance<AiSearchItem>()?.filter {
                                // Only rows that finished with Success are passed when the check
                                // is stopped early.
                                it.result is AiSearchResult.Success
                            } ?: emptyList())
                        )
                    },{}, false)
                    .show()
            }
        }
    }

    override fun initView() {

    }

    companion object {
        /**
         * Packs the book and source list into arguments under the keys that initData and
         * initListener read back.
         */
        fun newInstance(
            shelfBook: ShelfBook,
            sourceList: ArrayList<BookSource>
        ): AiSearchDialog {
            val fragment = AiSearchDialog()
            val args = bundleOf(
                "sourceList" to sourceList,
                "shelfBook" to shelfBook
            )
            fragment.arguments = args
            return fragment
        }
    }
}
