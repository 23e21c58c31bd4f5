/*
 * Shows a novel as one continuous vertical list of title, paragraph and image rows, filled from a
 * PageRenderer2 and styled from SettingManager values. Construction inflates the layout, reads the
 * settings, builds the multi-type adapter and the renderer, then wires scroll and load-more
 * listeners, in that order because each step uses what the previous one created. startRead or
 * jumpToChapter fills the list; scrolling near the end appends the next chapter and scrolling near
 * the top prepends the previous one, both computed in an Rx chain and applied through DiffUtil
 * when the list grows large. The header text, currentChapter and the saved reading position follow
 * the first visible row.
 */
package com.ixmefen.browser.view.read

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.read.reader.PageRenderer2
import com.android.read.reader.ReadPageListener
import com.android.read.reader.ReaderListener
import com.android.read.reader.ReaderStatus
import com.android.read.reader.ThemeManager
import com.android.read.reader.model.NovelChapter
import com.android.read.reader.model.ScrollReadModel
import com.android.read.utils.Constant
import com.android.read.utils.NovelManager
import com.android.read.utils.ReaderUtils
import com.android.read.utils.SettingManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.NotchUtils
import com.melmezo.core.base.CommMultiBaseAdapter
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.RxUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.checkIndexLegal
import com.melmezo.core.utils.dp2Px
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.utils.TimeUtils

import io.reactivex.Observable

import java.io.File
import java.io.IOException
import java.text.DecimalFormat

import taobe.tec.jcc.JChineseConvertor

/**
 *@description:滚动阅读界面
 */
class ScrollReadView @JvmOverloads constructor(
    context: Context, private val bookId: String, private val sourceId: String,
    private val chaptersList: List<NovelChapter>, private val listener: ReaderListener,
    private val readPageListener: ReadPageListener, private val scrollReadListener: ScrollReadListener,
    private val lastBookUrl: String?, private val nextBookUrl: String?
) : FrameLayout(context) {

    /**
     * Taken from the constructor's Context by a cast, so the view can only be built with an
     * Activity context.
     */
    private var activity: Activity
    private lateinit var recyclerview: TouchRecyclerview
    private lateinit var container: LinearLayout
    private lateinit var llTop: LinearLayout
    private lateinit var tvCurrChapter: TextView
    private lateinit var tvPercent: TextView
    private lateinit var tvTime: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var flBottom: FrameLayout
    private lateinit var pbBattery: ProgressBar
    /**
     * Set by changeSource; when true, detaching from the window skips saving the reading record.
     */
    private var isChangeSource: Boolean = false

    /**
     * Formats the chapter percentage with two decimals, e.g. 2.5 becomes "2.50".
     */
    private val decimalFormat = DecimalFormat("#0.00")
    private var textSize: Int = 15
    private var textColor: Int = Color.WHITE
    private var titleColor: Int = Color.WHITE
    private var isShowLoadAd = false
    /**
     * Chapter number of the row at the top of the screen; it is used to pick which rows to keep
     * when the list is trimmed.
     */
    private var currentChapter: Int = 1
    /**
     * Stored 0.1 below the chosen spacing and later passed as the line-spacing multiplier.
     */
    private var lineSpace: Float = 1f
    private var paraSpace: Int = 15
    private var verticalMargin: Int = dp2Px(15)
    private var horMargin: Int = dp2Px(15)
    private var typeFace: Typeface = Typeface.DEFAULT
    private lateinit var adapter: CommMultiBaseAdapter<ScrollReadModel>
    private var touchCallback: TouchRecyclerview.ITouchCallBack? = null
    private lateinit var pageRenderer: PageRenderer2
    /**
     * Guards loadPrePos so that only one previous-chapter load is running at a time; it is reset
     * in both the success and the error callback.
     */
    private var isLoadingPre=false


    /**
     * Views must be found before initView, initData and initListener run, since initParam colours
     * the header views and initListener uses the adapter built in initData.
     */
    init {
        activity = context as Activity
        val inflate = LayoutInflater.from(context).inflate(R.layout.scroll_read_layout, this)
        recyclerview = inflate.findViewById(R.id.recyclerView)
        container = inflate.findViewById(R.id.container)
        llTop = inflate.findViewById(R.id.llTop)
        tvCurrChapter = inflate.findViewById(R.id.tvCurrChapter)
        tvPercent = inflate.findViewById(R.id.tvPercent)
        tvTime = inflate.findViewById(R.id.tvTime)
        swipeRefreshLayout = inflate.findViewById(R.id.swipeRefreshLayout)
        flBottom = inflate.findViewById(R.id.flBottom)
        pbBattery = inflate.findViewById(R.id.pbBattery)
        isClickable = true
        initView()
        initData()
        initListener()
    }

    /**
     * Delegates to the renderer, so it is valid only after init has built pageRenderer.
     */
    fun getCurrUrl() = pageRenderer.getCurrUrl()

    /**
     * Installs the callback directly on the list; the touchCallback field is not updated.
     */
    fun setTouchCallback(touchCallback: TouchRecyclerview.ITouchCallBack) {
        recyclerview.setITouchCallBack(touchCallback)
    }

    /**
     * Returns the text unchanged for the default setting or any unknown value; for the two
     * conversion settings a failed conversion shows a short toast and also returns the input.
     */
    private fun changeToTw(changeText: String): String {
        var resultText = changeText
        when (SettingManager.getInstance().getS2TSetting()) {
            "text_default" -> {

            }
            "text_s2t" -> {
                try {
                    resultText =
                        JChineseConvertor.getInstance().s2t(changeText)
                } catch (e: IOException) {
                    ToastUtils.showShort("转换繁体失败")
                    e.printStackTrace()
                }
            }
            "text_t2s" -> {
                try {
                    resultText =
                        JChineseConvertor.getInstance().t2s(changeText)
                } catch (e: IOException) {
                    ToastUtils.showShort("转换繁体失败")
                    e.printStackTrace()
                }
            }
        }
        return resultText
    }

    fun scrollTop() {
        // Half the physical screen height from system metrics, e.g. 2400 px gives a 1200 px step
        // upward.
        val heightPixels: Int = Resources.getSystem().displayMetrics.heightPixels / 2
        // Posted so the scroll runs after any pending layout pass of the list.
        recyclerview.post {
            recyclerview.smoothScrollBy(
                0,
                -heightPixels, AccelerateDecelerateInterpolator()
            )

        }
    }

    /**
     * Mirror of scrollTop: scrolls down by half the screen height with the same easing.
     */
    fun scrollBottom() {
        val heightPixels: Int = Resources.getSystem().displayMetrics.heightPixels / 2
        recyclerview.post {
            recyclerview.smoothScrollBy(
                0,
                heightPixels,
                AccelerateDecelerateInterpolator()
            )
        }
    }

    private fun initListener() {
        // touchCallback is not assigned within this class, so this passes the field's current
        // value; setTouchCallback replaces it later.
        recyclerview.setITouchCallBack(touchCallback)
        recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                //状态改变的时候
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Hides the reader controls as soon as the user starts dragging, not on flings
                    // or programmatic scrolls.
                    scrollReadListener.hideController()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager=recyclerView.layoutManager as LinearLayoutManager
                // Can be RecyclerView.NO_POSITION when nothing is laid out; the index check below
                // skips such values.
                val position=layoutManager.findFirstVisibleItemPosition()
                if(position.checkIndexLegal(adapter.data)){
                    val item=adapter.getItem(position)
                    // Special rows show only their title; normal rows show chapter label and title
                    // joined by a space, with missing parts as empty strings.
                    var title=if(!item.isSpecial){
                        "${item.chapter ?: ""} ${item.chapterTitle ?: ""}"
                    }else{
                        item.chapterTitle ?: ""
                    }
                    // A change of the header text is what marks a chapter change, so the listener
                    // call and the progress save run once per chapter crossing rather than on
                    // every scroll event.
                    if(tvCurrChapter.text.toString()!=title){
                        tvCurrChapter.text=title
                        currentChapter=item.chapterNum
                        listener.onChapterChanged(pageRenderer.getCurrUrl())
                        saveReadRecord()
                    }
                }
                //靠近顶部时加载上一章
                if(position < 20){
                    if(!isLoadingPre){
                        isLoadingPre=true
                        loadPrePos()
                    }
                }
            }

        })

        // Fires when the user nears the end; preLoadNumber 20 makes it fire 20 rows before the
        // last one.
        adapter.loadMoreModule.setOnLoadMoreListener {
            // The chapter load and the diff are done inside map, so they run on whichever
            // scheduler rxSchedulerHelper assigns upstream, and only the result reaches onNext.
            Observable.just("")
                .map { it: String ->
                    val status = pageRenderer.loadNextChapter()
                    var diffResult: DiffUtil.DiffResult? = null
                    var data: MutableList<ScrollReadModel>
                    // Once the list holds 100 or more rows it is trimmed to the current chapter
                    // onward before the new chapter is appended, keeping the list bounded.
                    if (adapter.data.size >= 100) {
                        data = mutableListOf()
                        //只保留当前章及之后的内容
                        var currPos = adapter.data.size - 1
                        // Rows of the chapter just before the current one mark where trimming
                        // cuts; e.g. with currentChapter 7, the scan from the end stops at the
                        // last row of chapter 6 and keeps everything after it.
                        val endChapterNum = currentChapter - 1
                        for (i in currPos downTo 0) {
                            if (adapter.getItem(i).chapterNum == endChapterNum) {
                                data = ArrayList(adapter.data.subList(i + 1, adapter.data.size))
                                data.addAll(pageRenderer.allContent)
                                //计算差异的位置
                                val scrollReadDiffCallback = ScrollReadDiffCallback(data)
                                scrollReadDiffCallback.setOldList(adapter.data)
                                diffResult =
                                    DiffUtil.calculateDiff(scrollReadDiffCallback, false)
                                break
                            }
                        }
                    } else {
                        // Below the size limit only the renderer's newly loaded content is passed
                        // on, and it is appended as is.
                        data = pageRenderer.allContent
                    }
                    // A copy is wrapped so later changes to the renderer's list do not change the
                    // data handed to the adapter.
                    LoadReadContent(status, ArrayList(data), diffResult)
                }
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeTo(onNext = {
                    when (it.status) {
                        ReaderStatus.LOAD_SUCCESS -> {
                            // No diff means the list was not trimmed, so the renderer's content is
                            // simply appended after the existing rows.
                            if (it.diffResult == null) {
                                adapter.addData(pageRenderer.allContent)
                                adapter.loadMoreModule.loadMoreComplete()
                            } else {
                                adapter.setDiffNewData(it.diffResult, it.data)
                                adapter.loadMoreModule.loadMoreComplete()
                            }
                        }
                        ReaderStatus.NO_NEXT_PAGE -> {
                            // No further chapter: the footer shows the end state and load-more
                            // stops asking.
                            adapter.loadMoreModule.loadMoreEnd()
                        }
                        // A failed next chapter shows the retry footer so the user can trigger the
                        // load again.
                        ReaderStatus.NEXT_CHAPTER_LOAD_FAILURE -> {
                            adapter.loadMoreModule.loadMoreFail()
                        }
                        else -> {
                            adapter.loadMoreModule.loadMoreEnd()
                        }
                    }
                }, onSubscribe = {}, onError = {
                    adapter.loadMoreModule.loadMoreFail()
                })
        }
    }

    /**
     * Loads the chapter before the first row in the list and prepends it, trimming the tail once
     * the list is very large.
     */
    private fun loadPrePos() {
        Observable.just("")
            .map { it: String ->
                val status: ReaderStatus
                var data: MutableList<ScrollReadModel>
                var diffResult: DiffUtil.DiffResult? = null
                if (adapter.data.isNotEmpty()) {
                    // The chapter number of row 0 tells the renderer which chapter precedes the
                    // loaded content.
                    status = pageRenderer.loadPreChapter(adapter.data[0].chapterNum)
                    // Trimming here starts only at 800 rows, much later than the 100-row limit for
                    // appending.
                    if (adapter.data.size >= 800) {
                        data = mutableListOf()
                        //只保留当前章及之前的内容
                        val endChapterNum = currentChapter + 1
                        var find = -1
                        for (i in adapter.data.indices) {
                            if (adapter.data[i].chapterNum == endChapterNum) {
                                find = i
                                data = ArrayList(adapter.data.subList(0, find))
                                data.addAll(0, pageRenderer.allContent)
                                //计算差异的位置
                                val scrollReadDiffCallback = ScrollReadDiffCallback(data)
                                scrollReadDiffCallback.setOldList(adapter.data)
                                diffResult =
                                    DiffUtil.calculateDiff(scrollReadDiffCallback, false)
                                break
                            }
                        }
                    } else {
                        data = pageRenderer.allContent
                    }
                } else {
                    // With an empty list there is no chapter to step back from, so the load is
                    // reported as failed and nothing is inserted.
                    data = mutableListOf()
                    status = ReaderStatus.PRE_CHAPTER_LOAD_FAILURE
                }
                LoadReadContent(status, ArrayList(data), diffResult)
            }
            .compose(RxUtils.rxSchedulerHelper())
            .subscribeTo(onNext = {
                if (it.status == ReaderStatus.LOAD_SUCCESS) {
                    if (it.diffResult == null) {
                        // Inserting at index 0 puts the previous chapter above the rows already
                        // shown.
                        adapter.addData(0, it.data)
                    } else {
                        adapter.setDiffNewData(it.diffResult, it.data)
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                }
                isLoadingPre=false
            }, onSubscribe = {}, onError = {
                isLoadingPre = false
            })
    }

    /**
     * Maps each row type to its layout: 1 chapter title, 2 paragraph text, 3 ad, 4 image; the
     * adapter picks the layout by the row's type field.
     */
    private fun initData() {
        initParam()
        val data = ArrayList<Pair<Int, Int>>()
        data.add(Pair(4, R.layout.adapter_scroll_read_image))
        data.add(Pair(2, R.layout.adapter_scroll_read))
        data.add(
            Pair(
                1,
                R.layout.adapter_scroll_read_chapter_title
            )
        )
        data.add(Pair(3, R.layout.adapter_scroll_read_ad))
        adapter = CommMultiBaseAdapter({ helper: BaseViewHolder, item: ScrollReadModel ->
            when (item.itemType) {
                2 -> {
                    // Paragraph rows read textColor, textSize, typeFace, paraSpace and lineSpace
                    // at bind time, so the setters below only need to change a field and call
                    // notifyDataSetChanged.
                    val textView = helper.getView<TextView>(R.id.textView)
                    textView.setTextColor(textColor)
                    textView.textSize = textSize.toFloat()
                    textView.text = item.content
                    textView.typeface = typeFace
                    CommonUtils.setMarginPx(textView, 0, 0, 0, dp2Px(paraSpace))
                    // Adds a fixed 1.1 extra and multiplies by lineSpace; e.g. setting index 1
                    // gives 1.2 minus 0.1, a multiplier of 1.1.
                    textView.setLineSpacing(1.1f, lineSpace)
                }
                4 -> {
                    val imageView = helper.getView<ImageView>(R.id.imageView)
                    // A width of 0 means this image has not been measured yet, so it is loaded as
                    // a bitmap to learn its size.
                    if (item.imageWidth == 0) {
                        Glide.with(context).asBitmap()
                            .load(item.imagePath)
                            .placeholder(R.color.comic_placeholder_color)
                            .addListener(object : RequestListener<Bitmap> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Bitmap>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Bitmap,
                                    model: Any,
                                    target: Target<Bitmap>?,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    //记录图片尺寸，按控件宽度等比缩放
                                    if (resource != null && resource.width > 0) {
                                        // Uses the view's width if it is laid out, else the bitmap
                                        // width; e.g. a 1080 px wide view and an 800 by 600 bitmap
                                        // give a height of 1080 * 600 / 800 = 810.
                                        val width = if (imageView.width > 0) imageView.width else resource.width
                                        // The size is stored on the row so later binds can size
                                        // the view before the image arrives and the list does not
                                        // jump.
                                        item.imageWidth = width
                                        item.imageHeight = width * resource.height / resource.width
                                        val layoutParams = imageView.layoutParams
                                        layoutParams.width = item.imageWidth
                                        layoutParams.height = item.imageHeight
                                        imageView.layoutParams = layoutParams
                                    }
                                    // Returning false lets Glide still put the bitmap into the
                                    // view.
                                    return false
                                }
                            })
                            .into(imageView)
                    } else {
                        // Known size: the view is sized first, then the image is loaded normally.
                        val layoutParams = imageView.layoutParams
                        layoutParams.width = item.imageWidth
                        layoutParams.height = item.imageHeight
                        imageView.layoutParams = layoutParams
                        Glide.with(context).load(item.imagePath)
                            .placeholder(R.color.comic_placeholder_color)
                            .into(imageView)
                    }
                }
                1 -> {
                    val tvName = helper.getView<TextView>(R.id.tvName)
                    val tvChapter = helper.getView<TextView>(R.id.tvChapter)
                    tvName.text = item.chapterTitle
                    tvChapter.text = item.chapter
                    tvName.setTextColor(textColor)
                    tvChapter.setTextColor(textColor)
                    // Special chapter rows hide the chapter label and keep only the name.
                    if (item.isSpecial) {
                        tvChapter.gone()
                    } else {
                        tvChapter.visible()
                    }
                }
            }
        }, {
            // The row's type value selects which of the layouts above is used.
            it.type
        }, data)


        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = adapter
        // Load-more appends following chapters; previous chapters are added through the scroll
        // listener's loadPrePos call.
        adapter.loadMoreModule.isEnableLoadMore = true
        adapter.upFetchModule.isUpFetchEnable = true
        // Triggers load-more when 20 rows remain below the visible ones.
        adapter.loadMoreModule.preLoadNumber = 20
        pageRenderer = PageRenderer2(
            context, bookId,
            sourceId,
            chaptersList, true, lastBookUrl, nextBookUrl
        )
        pageRenderer.setReaderListener(listener)
        pageRenderer.setReadPageListener(readPageListener)
    }

    /**
     * Reads every display setting into fields; custom colours override the day and night theme
     * colours.
     */
    private fun initParam() {
        if (SettingManager.getInstance().isChooseCustomColor()) {
            textColor = SettingManager.getInstance().getCustomTextColor()
            titleColor = SettingManager.getInstance().getCustomTitleColor()
        } else {
            if (SettingManager.getInstance().isNightMode()) {
                textColor = ContextCompat.getColor(context, R.color.chapter_content_night)
                titleColor = ContextCompat.getColor(context, R.color.chapter_title_night)
            } else {
                textColor = ContextCompat.getColor(context, R.color.chapter_content_day)
                titleColor = ContextCompat.getColor(context, R.color.chapter_title_day)
            }
        }

        // Indexes 0 to 3 map to 1.0, 1.2, 1.4 and 1.6; any other value uses the stored line space,
        // default 1.2; then 0.1 is taken off.
        lineSpace = when (SettingManager.getInstance().getDefaultSpace()) {
            0 -> {
                1.0f
            }
            1 -> {
                1.2f
            }
            2 -> {
                1.4f
            }
            3 -> {
                1.6f
            }
            else -> {
                SettingManager.getInstance().getLineSpace(1.2f)
            }
        } - 0.1f
        // The stored factor times 15, truncated; e.g. 1.5 gives 22.
        paraSpace = (SettingManager.getInstance().getParaSpace(1.0f) * 15).toInt()
        setReadInfoColor()
        textSize = SettingManager.getInstance().getFontSize(20)
        // Both margins are the stored factor times 15, truncated and passed through dp2Px; e.g.
        // 1.2 gives dp2Px(18).
        verticalMargin =
            dp2Px(((SettingManager.getInstance().getVerticalSpace(1.0f)) * 15).toInt())
        horMargin = dp2Px((SettingManager.getInstance().getHorizonSpace(1.0f) * 15).toInt())
        initFont()
    }

    /**
     * Two fixed names select the built-in regular and bold faces; any other name is loaded as a
     * .ttf file from the font directory.
     */
    private fun initFont() {
        val readFont = SettingManager.getInstance().getReadFont()
        if (readFont == "系统") {
            typeFace = Typeface.DEFAULT
        } else if (readFont == "系统（加粗）") {
            typeFace = Typeface.DEFAULT_BOLD
        } else {
            try {
                val path =
                    String.format("%s%s%s.ttf", Constant.DIR_FONT, File.separator, readFont)
                typeFace = Typeface.createFromFile(path)
            } catch (e: Exception) {
                // If the file can't be loaded, the default face is used and the setting is reset
                // to the system font value that the first branch matches.
                typeFace = Typeface.DEFAULT
                SettingManager.getInstance().saveReadFont("系统")
            }
        }
    }

    private fun initView() {
        // 刘海屏适配
        if (SettingManager.getInstance().isNotchAdapter() && NotchUtils.hasNotchScreen(this)) {
            CommonUtils.addMargin(
                container, 0, CommonUtils.px2Dp(ImmersionBar.getStatusBarHeight(activity)), 0, 0
            )
        }
        // The refresh layout is only a container here; pull gestures are turned off.
        swipeRefreshLayout.isEnabled = false
        if (SettingManager.getInstance().isChooseCustomColor()) {
            container.setBackgroundColor(SettingManager.getInstance().getCustomBgColor())
        } else {
            ThemeManager.setReaderTheme(SettingManager.getInstance().getReadTheme(), container)
        }
    }

    /**
     * Opens the book at the saved progress, shows that chapter and scrolls to the saved position.
     */
    fun startRead() {
        if (SettingManager.getInstance().isChooseCustomColor()) {
            container.setBackgroundColor(SettingManager.getInstance().getCustomBgColor())
        } else {
            ThemeManager.setReaderTheme(SettingManager.getInstance().getReadTheme(), container)
        }
        // The array holds chapter number, begin position and end position, in that order.
        val position = listener.getReadProgress(bookId)
        // A result of 0 means the chapter could not be opened; its cached file is deleted and the
        // listener is told, and the list stays unchanged.
        if (pageRenderer.openBook(position[0], bookId, intArrayOf(position[1], position[2])) == 0) {
            val file = NovelManager.getInstance().getChapterFile(bookId, sourceId, position[0])
            file?.let {
                ReaderUtils.deleteFile(it)
            }
            listener.onLoadChapterFailure(position[0])
            return
        }
        currentChapter = pageRenderer.currentChapter
        tvTime.text = TimeUtils.formatHm(System.currentTimeMillis())
        adapter.setList(pageRenderer.allContent)
        initEdgeView()
        // Scrolls to the saved begin position within the saved chapter.
        jumpToLastRead(position[0], position[1])
        listener.onChapterChanged(bookId)
    }

    fun setChapterProgress(percent: Double, chapter: Int) {
        // Converts a fraction into a character position; e.g. 0.5 of a 10000-long file gives
        // position 5000.
        val pos = (pageRenderer.fileSize * percent).toInt()
        jumpToLastRead(chapter, pos)
    }

    /**
     * Picks the first row of the given chapter whose position is at or past pos; if there is none,
     * the list does not move.
     */
    private fun jumpToLastRead(chapter: Int, pos: Int) {
        adapter.data.forEachIndexed { index, scrollReadModel ->
            if (scrollReadModel.chapterNum == chapter && scrollReadModel.pos >= pos) {
                recyclerview.scrollToPosition(index)
                val layoutManager = recyclerview.layoutManager as LinearLayoutManager
                // The offset call pins that row to the top edge, which scrollToPosition alone does
                // not ensure.
                layoutManager.scrollToPositionWithOffset(index, 0)
                return
            }
        }
    }

    /**
     * Header texts use the title colour, not the body text colour.
     */
    private fun setReadInfoColor() {
        tvCurrChapter.setTextColor(titleColor)
        tvPercent.setTextColor(titleColor)
        tvTime.setTextColor(titleColor)
    }

    private fun initEdgeView() {
        val chapterTitle = pageRenderer.chaperTitle
        if (!chapterTitle.isNullOrBlank()) {
            // Removes bracketed digit runs, e.g. "Chapter 3[45]" becomes "Chapter 3".
            var title = chapterTitle.replace("[\\[]\\d+[]]".toRegex(), "")
            if (!listener.getFilterRules().isNullOrEmpty()) {
                // Each rule is a pair; its second part is applied as a regex, and its first part
                // is reported when the match shortened the title.
                listener.getFilterRules().forEach {
                    val originTitle = title
                    title = title.replace(it.second.toRegex(), "")
                    if (title.length != originTitle.length) {
                        listener.filterRuleEffect(it.first)
                    }
                }
            }
            // The header is converted by the simplified or traditional setting; rows built in
            // onScrolled are not.
            tvCurrChapter.text = changeToTw(title)
        }
    }

    private fun refreshReadMargin() {
        // Top bar and bottom bar use a fixed 10 margin toward the text and the configured margins
        // on their outer sides.
        CommonUtils.setMarginPx(llTop, horMargin, verticalMargin, horMargin, dp2Px(10))
        CommonUtils.setMarginPx(
            flBottom, horMargin,
            dp2Px(10), horMargin, verticalMargin
        )
        CommonUtils.setMarginPx(swipeRefreshLayout, horMargin, 0, horMargin, 0)
    }

    /**
     * Applies and stores the new factor; e.g. 2.0 gives dp2Px(30).
     */
    fun setVerticalMargin(space: Float) {
        verticalMargin = dp2Px((15 * space).toInt())
        refreshReadMargin()
        SettingManager.getInstance().saveVerticalSpace(space)
    }

    fun setHorMargin(space: Float) {
        horMargin = dp2Px((15 * space).toInt())
        refreshReadMargin()
        SettingManager.getInstance().saveHorizonSpace(space)
    }

    fun getFileSize(): Int {
        return pageRenderer.fileSize
    }

    /**
     * Returns null when no row is visible or the position falls outside the data.
     */
    private fun findFirstVisibleItem(): ScrollReadModel? {
        val layoutManager=recyclerview.layoutManager as LinearLayoutManager
        val firstPos=layoutManager.findFirstVisibleItemPosition()
        return if(firstPos.checkIndexLegal(adapter.data)){
            adapter.getItem(firstPos)
        }else{
            null
        }
    }

    /**
     * Character span of the screen: the position of the last visible row minus that of the first,
     * with 0 for a missing row.
     */
    fun getPageSize(): Int {
        val layoutManager=recyclerview.layoutManager as LinearLayoutManager
        val firstPos=layoutManager.findFirstVisibleItemPosition()
        val endPos=layoutManager.findLastVisibleItemPosition()
        return (adapter.getItemOrNull(endPos)?.pos?:0)-(adapter.getItemOrNull(firstPos)?.pos?:0)
    }

    fun getBeginPos(): Int {
        val layoutManager=recyclerview.layoutManager as LinearLayoutManager
        val firstPos=layoutManager.findFirstVisibleItemPosition()
        return adapter.getItemOrNull(firstPos)?.pos?:0
    }

    fun getEndPos(): Int {
        val layoutManager=recyclerview.layoutManager as LinearLayoutManager
        val endPos=layoutManager.findLastVisibleItemPosition()
        return adapter.getItemOrNull(endPos)?.pos?:0
    }

    /**
     * Returns the content of the first visible row, or an empty string when there is none.
     */
    fun getTwoLines():String{
        val layoutManager=recyclerview.layoutManager as LinearLayoutManager
        val firstPos=layoutManager.findFirstVisibleItemPosition()
        val item = adapter.getItemOrNull(firstPos)
        return item?.content?:""
    }

    /**
     * End position over file size; e.g. 3000 of 12000 gives 0.25. A size of 0 gives Infinity or
     * NaN, as this is floating-point division.
     */
    fun getChapterProgress(): Double {
        return (getEndPos() * 1.0 / getFileSize())
    }

    /**
     * Returns chapter, begin and end in the same order that getReadProgress supplies to startRead.
     */
    fun getReadPosition(): IntArray {
        val endPos=getEndPos()
        val beginPos=getBeginPos()
        return intArrayOf(currentChapter, beginPos, endPos)
    }

    fun changeContentSize(size: Int) {
        textSize = size
        adapter.notifyDataSetChanged()
    }

    fun setLineSpace(space: Float) {
        // Keeps the same 0.1 offset used in initParam.
        lineSpace = space - 0.1f
        adapter.notifyDataSetChanged()
    }

    fun setParaSpace(space: Float) {
        // Same scale as in initParam: the factor times 15, truncated.
        paraSpace = (space * 15).toInt()
        adapter.notifyDataSetChanged()
    }

    fun updateTime() {
        tvTime.text = TimeUtils.formatHm(System.currentTimeMillis())
    }

    fun updateBattery(level: Int) {
        pbBattery.progress = level
    }

    /**
     * Saves only the theme id; the colours passed in are applied to the header and rows but not
     * stored.
     */
    fun setTheme(isNight: Boolean, theme: Int, contentColor: Int, titleColor: Int) {
        ThemeManager.setReaderTheme(theme, container)
        SettingManager.getInstance().saveReadTheme(theme)
        this.titleColor = titleColor
        this.textColor = contentColor
        setReadInfoColor()
        if (isNight) {
            // The battery bar's drawable follows the night flag.
            pbBattery.progressDrawable =
                ContextCompat.getDrawable(context, R.drawable.seekbar_battery_night_bg)
        } else {
            pbBattery.progressDrawable =
                ContextCompat.getDrawable(context, R.drawable.seekbar_battery_bg)
        }
        adapter.notifyDataSetChanged()
    }

    fun changeTextColor(textColor: Int) {
        this.textColor = textColor
        adapter.notifyDataSetChanged()
    }

    fun changeTitleColor(titleColor: Int) {
        // Only the header texts use the title colour, so no adapter refresh is needed.
        this.titleColor = titleColor
        setReadInfoColor()
    }

    fun changeBgColor(bgColor: Int) {
        container.setBackgroundColor(bgColor)
    }

    fun changeFont() {
        initFont()
        adapter.notifyDataSetChanged()
    }

    /**
     * Unlike startRead, this opens the chapter at position 0 and shows it from its first row.
     */
    fun jumpToChapter(url: String, chapter: Int) {
        if (pageRenderer.openBook(chapter, bookId, intArrayOf(0, 0)) == 0) {
            val file = NovelManager.getInstance().getChapterFile(bookId, sourceId, chapter)
            file?.let {
                ReaderUtils.deleteFile(it)
            }
            listener.onLoadChapterFailure(chapter)
            return
        }
        currentChapter = pageRenderer.currentChapter
        // Chapter number over chapter count as a percentage; e.g. chapter 5 of 200 shows "2.50%".
        val percent = currentChapter * 100f / pageRenderer.chapterSize
        tvPercent.text = "${decimalFormat.format(percent)}%"
        tvTime.text = TimeUtils.formatHm(System.currentTimeMillis())
        adapter.setList(pageRenderer.allContent)
        recyclerview.scrollToPosition(0)
        val layoutManager = recyclerview.layoutManager as LinearLayoutManager
        // Both calls are used so row 0 ends up at the top edge.
        layoutManager.scrollToPositionWithOffset(0, 0)
        listener.onChapterChanged(url)
    }

    fun changeSource() {
        isChangeSource = true
    }


    /**
     * Stores the first visible row's chapter and position; the same position is passed as both
     * begin and end.
     */
    fun saveReadRecord() {
        if (adapter.data.isNotEmpty()) {
            //获取第一个可见
            val layoutManager = recyclerview.layoutManager as LinearLayoutManager
            val firstPos = layoutManager.findFirstVisibleItemPosition()
            if (firstPos.checkIndexLegal(adapter.data)) {
                listener.onSaveReadProgress(
                    bookId,
                    adapter.data[firstPos].chapterNum,
                    adapter.data[firstPos].pos,
                    adapter.data[firstPos].pos
                )
            }
        }
    }

    fun getChapterTitle(): String? {
        return pageRenderer.chaperTitle
    }

    /**
     * The record is saved before the view leaves the window, unless changeSource was called.
     */
    override fun onDetachedFromWindow() {
        //换源时不保存阅读记录
        if (!isChangeSource) {
            saveReadRecord()
        }
        super.onDetachedFromWindow()
    }

    interface ScrollReadListener {
        fun hideController()
    }

    /**
     * Lets DiffUtil match rows when the list is trimmed and extended during chapter loads.
     */
    class ScrollReadDiffCallback(list: List<ScrollReadModel>) :
        BaseQuickDiffCallback<ScrollReadModel>(list) {
        override fun areItemsTheSame(oldItem: ScrollReadModel, newItem: ScrollReadModel): Boolean {
            // Rows must share a type; title rows match by chapter number, other rows by position
            // and content together.
            return (oldItem.type == newItem.type) && if (oldItem.type == 1) {
                oldItem.chapterNum == newItem.chapterNum
            } else {
                oldItem.pos == newItem.pos && oldItem.content == newItem.content
            }
        }

        override fun areContentsTheSame(oldItem: ScrollReadModel, newItem: ScrollReadModel): Boolean {
            // Title rows compare their titles, plus the chapter label when not special; other rows
            // compare content.
            return (if (oldItem.type == 1) {
                (if (oldItem.isSpecial) {
                    oldItem.chapterTitle == newItem.chapterTitle
                } else {
                    oldItem.chapter == newItem.chapter && oldItem.chapterTitle == newItem.chapterTitle
                })
            } else {
                oldItem.content == newItem.content
            })
        }

    }
}
