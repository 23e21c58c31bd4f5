/*
 * Lays out one chapter of text at a time into numbered pages and paints the current page, its
 * title and a footer onto an Android Canvas. openBook reads the chapter file on an RxJava IO
 * thread, applies the listener's filter rules, swaps each <img> tag for an IMG_TAG placeholder
 * line and calls loadAllContent, which wraps the text with StaticLayout and cuts the lines into
 * ReadPage entries by column height while summing UTF-8 byte offsets. Page turns use two line
 * buffers: mLines holds the page being left and mNextLines the page at currentPage, while the
 * temp* fields keep a snapshot that cancelPage restores. Spacing and font setters recompute pixel
 * sizes and call reOpen to paginate again. Most entry points read isNextWeb, so a non-null
 * ReaderListener must be set before they run.
 */
package com.android.read.reader

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.core.util.Pair

import com.android.read.R
import com.android.read.reader.model.EpubCoverPos
import com.android.read.reader.model.NovelChapter
import com.android.read.reader.model.ReadLine
import com.android.read.reader.model.ReadPage
import com.android.read.reader.model.TextLine
import com.android.read.utils.CommUtils
import com.android.read.utils.Constant
import com.android.read.utils.ReadApp
import com.android.read.utils.ReaderUtils
import com.android.read.utils.SettingManager
import com.android.read.utils.StringUtils
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.LogUtils
import com.melmezo.core.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.nio.charset.Charset
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Vector
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.text.Charsets

import taobe.tec.jcc.JChineseConvertor

/**
 * Private primary constructor that takes the screen size explicitly; the public constructor below
 * measures the screen and maps null neighbour URLs to empty strings. init stores bookId hashed,
 * while currUrl keeps the raw value.
 */
class PageRenderer private constructor(
    private val mContext: Context,
    screenWidth: Int,
    screenHeight: Int,
    bookId: String,
    sourceId: String,
    chaptersList: List<NovelChapter>,
    private var isNeedLoadAll: Boolean,
    private var lastBookUrl: String,
    private var nextBookUrl: String,
    var autoTranslate: Boolean,
    private var translateLang: String?
) {

    /**
     * Callbacks for an asynchronous open or re-layout. openBook calls onStart synchronously before
     * any work starts; onSuccess comes from the main-thread observer, while openBook's empty-file
     * onFailed is raised inside the map step that runs on the IO thread.
     */
    interface OpenBookListener {

        fun onSuccess()

        fun onFailed(msg: String)

        fun onStart()
    }


    /**
     * UTF-8 byte offsets of the start and end of the current page inside chapterReadContent, as
     * summed by loadAllContent. curBeginPos == 0 marks a chapter's first page, which changes the
     * title layout and calcVisibleHeight; the pair is also the progress reported to the listener.
     */
    private var curBeginPos = 0
    private var curEndPos = 0
    /**
     * Snapshot of chapter, offsets and page number taken before a page turn or chapter load, so
     * that cancelPage can roll back to it.
     */
    private var tempChapter = 0
    private var tempBeginPos = 0
    private var tempEndPos = 0
    private var tempPage = 0
    /**
     * Body text size in pixels, converted from the dp setting; together with mLineSpaceSize it is
     * the per-line y step in both pagination and drawing.
     */
    private var mFontSize: Int = DETAULT_FONT_SIZE
    var paraSpaceSize: Int = DEFAULT_PARA_SPACE_SIZE
        private set
    var horizonSpaceSize = DEFAULT_HORIZON_SPACE_SIZE
        private set
    /**
     * Y coordinate reached after the last line or image drawn by drawTextLines, i.e. how far down
     * the page the text goes.
     */
    var currentTextHeight: Float = 0.toFloat()
        private set

    /**
     * Height available for text over all columns; mPageLineCount is derived from it and caps how
     * many lines a wrapped title may take.
     */
    private var mVisibleHeight: Int = 0
    var visibleWidth: Int = 0
        private set
    private var mLineSpaceSize = DEFAULT_LINE_SPACE_SIZE
    private var mVerticalBottomSpaceSize = DEFAULT_VERTICAL_SPACE_SIZE
    private var mVerticalSpaceSize = DEFAULT_VERTICAL_SPACE_SIZE

    private var bookId: String
    private val sourceId: String
    private val chaptersList: List<NovelChapter>

    /**
     * Title sizes in pixels from 13, 23 and 17 dp: the small running title on later pages, the
     * large first-page title, and the head part of a split first-page title.
     */
    private val mTitleFontSize: Int
    private val mTitleFontSize2: Int
    private val mTitleFontSize3: Int
    private val mLineWidth: Float

    private var timeLen: Int = 0
    private var percentLen: Int = 0
    private var pageLength: Int = 0
    private var mPageLineCount: Int = 0

    @JvmField
    val textPaint: TextPaint
    private val mPaint: Paint
    private val mTitlePaint: Paint
    private val mTitlePaint2: Paint
    private val imagePaint: Paint
    private val selectedPaint: Paint
    private var mPageBackground: Bitmap? = null
    private var batteryBitmap: Bitmap? = null
    private var AdvertBitmap: Bitmap? = null

    private val rectF: Rect
    private val mScreenHeight: Int
    private val mScreenWidth: Int
    /**
     * Lowest baseline y a column may reach; pagination and drawing both start a new column, or
     * page, once a line or image would pass it.
     */
    private var mColumnBottomHeight: Int = 0
    private var mNextBufferLen: Int = 0
    private var tempNextPageChapter: Int = 0
    private var currNextBeginPos: Int = 0
    private var currNextEndPos: Int = 0
    private var tempNextBeginPos: Int = 0
    private var tempNextEndPos: Int = 0
    private val decimalFormat = DecimalFormat("#0.00")

    private var listener: ReaderListener? = null
    private var readPageListener: ReadPageListener? = null
    var lineSpace = DEFAULT_LINE_SPACE
        private set
    var paraSpace = DEFAULT_PARA_SPACE
        private set
    var horizonSpace = DEFAULT_HORIZON_SPACE
        private set
    var verticalSpace = DEFAULT_VERTICAL_SPACE
        private set
    var intentCount = DEFAULT_INDENT
        private set

    /**
     * Every assignment rebuilds batteryBitmap. The initial value of 40 does not run the setter, so
     * no battery icon is drawn until the first assignment.
     */
    var battery: Int = 40
        set(value) {
            field = value
            convertBatteryBitmap()
        }

    private var hasAdvert: Boolean = true
    private var translateDisposable: Disposable? = null
    private var openBookDisposable: Disposable? = null
    private var allContent: SparseArray<Vector<String>>? = null
    private var byteBuffer: MappedByteBuffer? = null
    private var nextByteBuffer: MappedByteBuffer? = null
    private var loadingContent: Boolean = false

    private var fileSize: Int = 0
    /**
     * 1-based page number; the ReadPage whose page field equals it is what pageDown and pageUp
     * return.
     */
    private var currentPage: Int = 1
    private var pageSize: Int = 0
    private var currentChapter: Int = 0
    private var charset: String = "utf-8"
    private var currUrl: String
    private var chapterSize: Int = 0
    private val pagePosList: List<Int> = mutableListOf()
    /**
     * Screen rectangles of the images painted by the last drawTextLines call, paired with their
     * file path, for hit testing in checkClickImage.
     */
    private val imageRects: MutableList<Pair<String, Rect>> =
        mutableListOf<Pair<String, Rect>>()

    /**
     * Position of each drawn text line plus its selection range; filled by drawTextLines on a
     * page's first draw, cleared on every page or chapter change, and exposed through
     * getTextLines.
     */
    private val textLines: MutableList<TextLine> = mutableListOf<TextLine>()
    /**
     * Columns per page; more than 1 only on large screens when the setting asks for it.
     */
    private var readColumn = 1
    /**
     * Pages of the current chapter as produced by loadAllContent; tempPages keeps the previous
     * list across a chapter load so cancelPage can put it back.
     */
    private val pages: ArrayList<ReadPage> = arrayListOf()
    private val tempPages: ArrayList<ReadPage> = arrayListOf()
    /**
     * Y below the first-page chapter title, set by getChapterTitleHeight before pagination and by
     * drawChapterTiltle while drawing; page 1 text starts under it.
     */
    private var chapterY: Float = 0F

    var chaperTitle: String = ""


    fun getCurrUrl(): String = currUrl


    private var tempLines: Vector<String> = Vector()
    /**
     * Lines of the page being left (mLines, painted by draw) and of the page at currentPage
     * (mNextLines, painted by drawNext); a line ending in '@' closes a paragraph. tempLines saves
     * mNextLines for cancelPage.
     */
    private var mLines: Vector<String> = Vector()
    private var mNextLines: Vector<String> = Vector()
    /**
     * Images found in the chapter by findCoverPosition, with ids img0, img1, ... that also appear
     * inside the IMG_TAG placeholder lines.
     */
    private val epubCoverPos = arrayListOf<EpubCoverPos>()
    /**
     * Matches a whole <img ...> tag; group 1 is the quoted src value and group 0 the full tag that
     * findCoverPosition replaces.
     */
    private val imgPattern =
        Pattern.compile("<img[^>]*src=\"([^\"]*(?:\"[^>]+\\})?)\"[^>]*>")!!

    private var chapterReadContent = ""
    /**
     * Re-paginates chapterReadContent from scratch: sets chapterY, re-indents every line, then
     * fills pages and pageSize. It must run after chaperTitle, curBeginPos and epubCoverPos are
     * set for the chapter, since the title height and the image sizes feed the line positions.
     */
    private fun loadAllContent() {
        getChapterTitleHeight()
        val rawStrings = arrayOf("\n", "\r\n")
        val pattern = rawStrings.joinToString("|") { Regex.escape(it) }
        // The lookbehind splits just after each line break, so every piece keeps its own
        // terminator; pieces that are only a newline (blank lines) are then dropped.
        val regex = Regex("(?<=$pattern)")
        val lines = chapterReadContent.split(regex).filter {
            it != "\n"
        }
        val contentBuilder = StringBuilder()
        for (line in lines) {
            // trimStart also strips existing U+3000 spaces, since Kotlin counts them as
            // whitespace, so each piece ends up with exactly intentCount of them whatever the file
            // held.
            val textLine =
                line.trimStart().toString()
            for (i in 0 until intentCount) {
                contentBuilder.append("\u3000")
            }
            contentBuilder.append(textLine)
        }
        chapterReadContent = contentBuilder.toString()
        // Byte length of the re-indented text; it is the end offset compared against curEndPos to
        // detect the end of the chapter.
        fileSize = chapterReadContent.toByteArray(Charsets.UTF_8).size

        pages.clear()

        // Only the line breaks of this layout are used, wrapping at one column width; vertical
        // positions are tallied by hand below with the configured spacing, not taken from the
        // layout.
        val layout = StaticLayout(
            chapterReadContent,
            textPaint,
            visibleWidth,
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0.0f,
            false
        )
        val lineCount = layout.lineCount
        var tempLines: ArrayList<ReadLine> = ArrayList()
        var page = 1
        // Running baseline y. Page 1 starts below the title: with mVerticalSpaceSize 45,
        // mTitleFontSize2 69 and chapterY 200 it starts at 314; with mFontSize 60 and
        // mLineSpaceSize 15 each line adds 75, so against a column bottom of 1000 nine lines fit
        // (989) and the tenth (1064) opens the next column.
        var currentPoi = mVerticalSpaceSize + (mTitleFontSize2 + chapterY.toInt())
        var currentCol = 1
        var startPos = 0
        var endPos = 0
        for (lineNo in 0 until lineCount) {
            currentPoi += (mLineSpaceSize + mFontSize)
            // The overflowing line becomes the first line of the next column. Once the column
            // count passes readColumn, the lines gathered so far are closed as a page before this
            // line is added, and the new page starts at the byte offset where the old one ended.
            if (currentPoi > mColumnBottomHeight) {
                currentPoi =
                    (mVerticalSpaceSize + mTitleFontSize + mLineSpaceSize + mFontSize)
                currentCol++
                if (currentCol > readColumn) {
                    pages.add(
                        ReadPage(
                            startPos,
                            endPos,
                            page,
                            tempLines
                        )
                    )
                    tempLines = ArrayList()
                    page++
                    currentCol = 1
                    startPos = endPos
                }
            }
            val start = layout.getLineStart(lineNo)
            val end = layout.getLineEnd(lineNo)
            val lineText = chapterReadContent
                .substring(start, end)


            // Offsets count UTF-8 bytes of the layout text, not characters, so they line up with
            // fileSize, curBeginPos and the values saved as progress.
            endPos += lineText.toByteArray(Charset.forName("utf-8")).size
            var showLineText = change(lineText)
            // trim() also drops the U+3000 indent that was prefixed to the placeholder line.
            // Placeholder lines come out as IMG_TAG + id + IMG_TAG because findCoverPosition
            // wrapped each one in its own line breaks.
            if (showLineText.trim().startsWith(IMG_TAG)) {
                showLineText = showLineText.replace("\r\n", "")
                    .replace("\n", "").trim()
                val currImgName = showLineText.replace(IMG_TAG, "").trim()
                val posPo = getCoverById(currImgName)
                if (posPo != null) {
                    val filePath = posPo.localFile ?: ""
                    val size =
                        ImageProvider.getImageSize(filePath)
                    // The scaled size is stored on the EpubCoverPos for drawTextLines. Too wide:
                    // fit to one column width, e.g. column 1000 px and image 2000x1000 gives
                    // 1000x500. Too tall: fit to half the column's visible height, e.g. 1600 px
                    // and 400x2000 gives 160x800. Otherwise the native size is kept.
                    if (size.width > visibleWidth) {
                        val max =
                            visibleWidth / readColumn * 1.0
                        val w = max / size.width
                        val width = visibleWidth / readColumn
                        val height = size.height.toFloat() * w.toFloat()
                        posPo.width = width
                        posPo.height = height.toInt()
                    } else if (size.height > mVisibleHeight / readColumn) {
                        val ratio =
                            ((mVisibleHeight / readColumn / 2 * 1.0) / size.height).toFloat()
                        posPo.width = (size.width * ratio).toInt()
                        posPo.height = mVisibleHeight / readColumn / 2
                    } else {
                        posPo.width = size.width
                        posPo.height = size.height
                    }

                    // An image that would pass the column bottom moves to the top of the next
                    // column, or next page, with its height already counted; otherwise y just
                    // advances by its height.
                    if (mColumnBottomHeight < currentPoi + posPo.height) {
                        currentPoi =
                            mVerticalSpaceSize + mTitleFontSize + (mLineSpaceSize + posPo.height)
                        currentCol++
                        if (currentCol > readColumn) {
                            pages.add(
                                ReadPage(
                                    startPos,
                                    endPos,
                                    page,
                                    tempLines
                                )
                            )
                            tempLines = ArrayList()
                            page++
                            currentCol = 1
                            startPos = endPos
                        }
                    } else {
                        currentPoi += posPo.height
                    }
                }
            } else {
                // A newline left in a layout line marks a paragraph end: it becomes a trailing
                // '@', which drawTextLines strips, and paragraph spacing is added here just as
                // drawTextLines adds it there, so both tallies agree.
                if ("\n".toRegex().containsMatchIn(showLineText)) {
                    showLineText = showLineText.replace("\n".toRegex(), "@")
                    currentPoi = currentPoi + paraSpaceSize
                }

                if ("\r\n".toRegex().containsMatchIn(showLineText)) {
                    showLineText = showLineText.replace("\r\n".toRegex(), "@")
                    currentPoi = currentPoi + paraSpaceSize
                }
            }
            // Every layout line, placeholders included, is stored with the column it falls in.
            tempLines.add(ReadLine(showLineText, currentCol))

            // The last line flushes the open page. With no layout lines pages stays empty and
            // pageSize is 0.
            if (lineNo == lineCount - 1) {
                pages.add(ReadPage(startPos, endPos, page, tempLines))
            }
        }
        pageSize = pages.size
    }


    fun getAllContent(): String {
        return chapterReadContent
    }

    /**
     * Paints the current page. If mLines is empty it is filled for currentPage through pageDown,
     * which also resets the offsets. The title is drawn before the text because drawChapterTiltle
     * refreshes chapterY, where page 1 text begins.
     */
    fun draw(canvas: Canvas) {
        @Suppress("NAME_SHADOWING")
        var canvas = canvas
        synchronized(this@PageRenderer) {
            if (this.mLines.isEmpty()) {
                this.curEndPos = this.curBeginPos
                this.mLines = this.pageDown()
            }
            this.drawBackground(canvas)
            this.drawChapterTiltle(canvas)
            this.drawTextLines(canvas, this.mLines)
            this.drawReaderInfo(canvas)
        }
    }

    /**
     * Paints the incoming page held in mNextLines during a page turn; the text is placed with the
     * chapterY left from the previous title draw, since the title is drawn after it here.
     */
    fun drawNext(canvas: Canvas) {
        @Suppress("NAME_SHADOWING")
        var canvas = canvas
        synchronized(this@PageRenderer) {
            Log.d(TAG, "drawNext")
            this.drawBackground(canvas)
            this.drawTextLines(canvas, this.mNextLines)
            this.drawChapterTiltle(canvas)
            this.drawReaderInfo(canvas)
        }
    }

    /**
     * Draws only the footer (battery, page count, clock) over whatever is already on the canvas.
     */
    fun updateTime(canvas: Canvas) {
        this.drawReaderInfo(canvas)
    }

    /**
     * Reads layout settings once; initSpaces must run before the width and height sums, which use
     * the pixel spacing it sets.
     */
    init {
        paraSpace = DEFAULT_PARA_SPACE
        horizonSpace = DEFAULT_HORIZON_SPACE
        verticalSpace = DEFAULT_VERTICAL_SPACE
        tempChapter = 1
        hasAdvert = true
        currentPage = 1
        charset = "utf-8"
        readColumn = 1
        chaperTitle = ""
        pageSize = 0
        currentChapter = 0
        mScreenWidth = screenWidth
        mScreenHeight = screenHeight
        // readColumn comes from the settings only on large or extra-large screen layouts; any
        // smaller screen uses one column.
        val screenLayout =
            mContext.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        readColumn = if (screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE)
            SettingManager.getInstance().readColumn
        else
            1
        mFontSize =
            CommUtils.dpToPxInt(
                SettingManager.getInstance().getFontSize(DETAULT_FONT_SIZE).toFloat()
            )
        mTitleFontSize = CommUtils.dpToPxInt(13.0f)
        mTitleFontSize2 = CommUtils.dpToPxInt(23.0f)
        mTitleFontSize3 = CommUtils.dpToPxInt(17.0f)
        mLineWidth = 3.0f

        initSpaces()

        // Width of one column: the screen minus a left and right margin per column, split evenly.
        // E.g. 1080 px, margin 45 and 2 columns give (1080 - 180) / 2 = 450.
        visibleWidth =
            (screenWidth - horizonSpaceSize * readColumn * 2) / readColumn
        calcVisibleHeight()

        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpaceSize)

        rectF =
            Rect(0, 0, screenWidth, screenHeight)
        val customColor: Boolean = SettingManager.getInstance().isChooseCustomColor()


        mPaint =
            Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint.textSize = mFontSize.toFloat()
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = mFontSize.toFloat()
        imagePaint = Paint()
        imagePaint.isAntiAlias = true
        if (customColor) {
            mPaint.color = SettingManager.getInstance().getCustomTextColor()
        } else {
            mPaint.color = ContextCompat.getColor(mContext, R.color.chapter_content_day)
        }
        mTitlePaint =
            Paint(Paint.ANTI_ALIAS_FLAG)
        mTitlePaint.textSize = mTitleFontSize.toFloat()
        selectedPaint = Paint()
        selectedPaint.color = Color.parseColor("#63858585")

        selectedPaint.style = Paint.Style.FILL
        if (customColor) {
            mTitlePaint.color = SettingManager.getInstance().getCustomTitleColor()
        } else {
            mTitlePaint.color = ContextCompat.getColor(ReadApp.getContext(), R.color.chapter_title_day)
        }
        mTitlePaint2 = Paint(Paint.ANTI_ALIAS_FLAG)
        mTitlePaint2.textSize = mTitleFontSize2.toFloat()
        mTitlePaint2.strokeWidth = 3.0f
        if (customColor) {
            mTitlePaint2.color = SettingManager.getInstance().getCustomTitleColor()
        } else {
            mTitlePaint2.color = ContextCompat.getColor(ReadApp.getContext(), R.color.chapter_title_day2)
        }

        // Widths of sample strings, measured once with the small title paint, used to place the
        // page counter and the clock in the footer.
        timeLen = mTitlePaint.measureText("00:00").toInt()
        percentLen = mTitlePaint.measureText("00.00%").toInt()
        pageLength = mTitlePaint.measureText("00/00").toInt()
        var typeface: Typeface?
        val readFont = SettingManager.getInstance().getReadFont()
        // Two fixed setting values select the default or the bold system typeface; any other value
        // is a .ttf file name under Constant.DIR_FONT. If loading throws, the setting is reset to
        // the first system value and the default typeface is used.
        typeface = if ("系统" == readFont) {
            Typeface.DEFAULT
        } else if ("系统（加粗）" == readFont) {
            Typeface.DEFAULT_BOLD
        } else {
            try {
                Typeface.createFromFile(
                    "%s%s%s.ttf".format(
                        Constant.DIR_FONT,
                        File.separator,
                        readFont
                    )
                )
            } catch (e: Exception) {
                SettingManager.getInstance().saveReadFont("系统")
                Typeface.DEFAULT
            }
        }
        mPaint.typeface = typeface
        textPaint.typeface = typeface
        mTitlePaint.typeface = typeface
        mTitlePaint2.typeface = Typeface.DEFAULT_BOLD
        // Stored hashed with md5Encode16 and passed as the book key when saving progress; currUrl
        // keeps the unhashed value.
        this.bookId = ReadApp.md5Encode16(bookId)
        currUrl = bookId
        this.sourceId = sourceId
        this.chaptersList = chaptersList
    }

    constructor(
        context: Context, bookId: String, sourceId: String,
        chaptersList: List<NovelChapter>,
        isNeedLoadAll: Boolean,
        lastBookUrl: String?,
        nextBookUrl: String?,
        autoTranslate: Boolean,
        translateLang: String?
    ) : this(
        context,
        CommUtils.getScreenWidth(context),
        CommUtils.getRealScreenHeight(context),
        bookId,
        sourceId,
        chaptersList,
        isNeedLoadAll,
        lastBookUrl ?: "",
        nextBookUrl ?: "",
        autoTranslate,
        translateLang
    )

    /**
     * Loads each spacing multiplier, writes it straight back to the settings and converts it to
     * pixels: line spacing at 5 dp per unit; paragraph, horizontal and vertical spacing at 15 dp
     * per unit. E.g. lineSpace 1.5 gives dpToPxInt(7.5).
     */
    private fun initSpaces() {
        intentCount = SettingManager.getInstance().getIndent(DEFAULT_INDENT)
        lineSpace = SettingManager.getInstance().getLineSpace(DEFAULT_LINE_SPACE)
        SettingManager.getInstance().saveLineSpace(this.lineSpace)
        mLineSpaceSize = CommUtils.dpToPxInt(lineSpace * 5)

        paraSpace = SettingManager.getInstance().getParaSpace(DEFAULT_PARA_SPACE)
        SettingManager.getInstance().saveParaSpace(this.paraSpace)
        paraSpaceSize = CommUtils.dpToPxInt(paraSpace * 15)

        horizonSpace = SettingManager.getInstance().getHorizonSpace(DEFAULT_HORIZON_SPACE)
        SettingManager.getInstance().saveHorizonSpace(this.horizonSpace)
        horizonSpaceSize = CommUtils.dpToPxInt(horizonSpace * 15)

        verticalSpace = SettingManager.getInstance().getVerticalSpace(DEFAULT_VERTICAL_SPACE)
        SettingManager.getInstance().saveVerticalSpace(this.verticalSpace)
        mVerticalSpaceSize = CommUtils.dpToPxInt(verticalSpace * 15)
        mVerticalBottomSpaceSize = CommUtils.dpToPxInt(verticalSpace * 15)
    }

    /**
     * Sets mVisibleHeight for the current page type and mColumnBottomHeight. The first page
     * (curBeginPos 0) loses room for both title sizes and a further 400 px. Column bottom example:
     * screen 2000, vertical 45, small title 39, line space 15 give 2000 - 90 - 78 - 30 + 45 + 39 =
     * 1886.
     */
    private fun calcVisibleHeight() {
        val readColHeight: Int
        readColHeight = if (curBeginPos == 0) {
            mScreenHeight - (mVerticalSpaceSize shl 1) - (mTitleFontSize + mTitleFontSize2) - mLineSpaceSize
        } else {
            mScreenHeight - (mVerticalSpaceSize shl 1) - (mTitleFontSize shl 1) - mLineSpaceSize
        }
        mVisibleHeight = (readColHeight * readColumn)
        if (curBeginPos == 0) {
            mVisibleHeight -= 400
        }
        mColumnBottomHeight =
            (mScreenHeight - (mVerticalSpaceSize shl 1) - (mTitleFontSize shl 1) - (mLineSpaceSize shl 1) + mVerticalSpaceSize + mTitleFontSize)
    }

    /**
     * Top margin is (px + 15 dp) times the vertical spacing multiplier, e.g. px 24, 15 dp = 45 px
     * and multiplier 1 give 69.
     */
    fun setTopMargin(px: Int) {
        this.mVerticalSpaceSize = (verticalSpace * (px + CommUtils.dpToPxInt(15.0f))).toInt()
    }

    /**
     * Same rule for the side margin; visibleWidth is recomputed from it right away.
     */
    fun setLeftMargin(px: Int) {
        this.horizonSpaceSize =
            (horizonSpace * (px + CommUtils.dpToPxInt(15.0f))).toInt()
        visibleWidth = (mScreenWidth - horizonSpaceSize * readColumn * 2) / readColumn
    }




    /**
     * Measures the first-page title as drawChapterTiltle lays it out, without drawing, so
     * loadAllContent knows chapterY before placing lines. It only assigns chapterY when
     * curBeginPos is 0; otherwise chapterY keeps its last value. Filter rules and text conversion
     * are applied first so the measured title matches the drawn one.
     */
    private fun getChapterTitleHeight() {
        var chapterTitle: String
        var currentPoi =
            mVerticalSpaceSize.toFloat()
        var l: String
        if (this.curBeginPos == 0) {
            chapterTitle = chaperTitle
            if (listener != null) {
                // Each rule's second element is removed as a regex and then as plain text; if the
                // title got shorter, the rule's first element is reported through
                // filterRuleEffect.
                val filterRules = listener!!.getFilterRules()
                if (filterRules != null && filterRules.size > 0) {
                    for (item in filterRules) {
                        val rule = item!!.second
                        val filterStr1 =
                            chapterTitle.replace(rule!!.toRegex(), "")
                        val temp = filterStr1.replace(item.second!!, "")
                        if (temp.length != chapterTitle.length) {
                            listener!!.filterRuleEffect(item.first)
                        }
                        chapterTitle = temp
                    }
                }

            }
            chapterTitle = change(chapterTitle)
            if (!TextUtils.isEmpty(chapterTitle)) {
                // Strips bracketed numbers such as [12].
                var ptext = chapterTitle.replace("[\\[]\\d+[]]".toRegex(), "")
                val index: Int
                val pHeight: Float
                var drawText: String

                // With the literal '章' present, the title splits after its first occurrence: the
                // head takes one line and the tail, with whitespace, ASCII and full-width colons
                // and periods removed, is wrapped at the column width. An empty tail becomes one
                // space.
                if (ptext.indexOf("章") != -1) {
                    index = ptext.indexOf("章")
                    val titleLength = ptext.length
                    l = ptext.substring(0, index + 1)
                    ptext = if (ptext.indexOf("章") + 1 < ptext.length) {
                        ptext.substring(ptext.indexOf("章") + 1, ptext.length).replace("[\\s\\:\\：\\.]".toRegex(), "")
                    } else {
                        " "
                    }

                    if (!TextUtils.isEmpty(l) && !TextUtils.isEmpty(ptext)) {
                        val breakCount = mTitlePaint2.breakText(
                            l,
                            true,
                            visibleWidth.toFloat(),
                            null
                        )
                        if (breakCount < titleLength) {
                            drawText = l.substring(0, breakCount)
                        }
                        // Y of the first tail line: top + two large title sizes + line space + 30,
                        // e.g. 45 + 69 + 69 + 15 + 30 = 228. When the tail wraps, each of its
                        // lines adds mTitleFontSize2 + mLineSpaceSize.
                        pHeight = currentPoi + mTitleFontSize2 + mTitleFontSize2 + mLineSpaceSize + 30
                        mTitlePaint2.textSize = mTitleFontSize3.toFloat()
                        mTitlePaint2.textSize = mTitleFontSize2.toFloat()
                        if (mTitlePaint2.breakText(
                                ptext,
                                true,
                                visibleWidth.toFloat(),
                                null
                            ) < ptext.length
                        ) {
                            val tempString = ArrayList<String>()

                            while (ptext.isNotEmpty()) {
                                val mBreakCount = mTitlePaint2.breakText(
                                    ptext,
                                    true,
                                    visibleWidth.toFloat(),
                                    null
                                )
                                if (mBreakCount <= ptext.length) {
                                    drawText = ptext.substring(0, mBreakCount)
                                    tempString.add(drawText)
                                    ptext = ptext.substring(mBreakCount)
                                } else {
                                    break
                                }
                            }
                            var currentPoi: Float = pHeight
                            for (temp in tempString) {
                                currentPoi += mTitleFontSize2 + mLineSpaceSize
                            }
                            this.chapterY = currentPoi
                        } else {
                            this.chapterY = pHeight
                        }
                    }
                } else if (!TextUtils.isEmpty(ptext)) {
                    val tempString = ArrayList<String>()
                    while (ptext.isNotEmpty()) {
                        val breakCount = mTitlePaint2.breakText(
                            ptext,
                            true,
                            visibleWidth.toFloat(),
                            null
                        )
                        if (breakCount <= ptext.length) {
                            l = ptext.substring(0, breakCount)
                            tempString.add(l)
                            ptext = ptext.substring(breakCount)
                        } else {
                            break
                        }
                        if (tempString.size >= mPageLineCount) {
                            break
                        }
                    }
                    for (l in tempString) {
                        currentPoi += mTitleFontSize2 + mLineSpaceSize
                    }
                    this.chapterY = currentPoi
                }
            }
        } else {
            chapterTitle = change(chaperTitle)
            if (!TextUtils.isEmpty(chapterTitle)) {
                l = chapterTitle.replace("[\\[]\\d+[]]".toRegex(), "")
                if (!TextUtils.isEmpty(l)) {
                    val breakCount = mTitlePaint.breakText(
                        l,
                        true,
                        visibleWidth.toFloat(),
                        null
                    )
                    if (breakCount < l.length) {
                        l = l.substring(0, breakCount)
                    }

                }
            }
        }

    }


    /**
     * Returns the lines of the page numbered currentPage and moves curBeginPos/curEndPos to its
     * offsets. If no such page exists, both offsets become 0 and the list is empty.
     */
    private fun pageDown(): Vector<String> {
        val lines = Vector<String>()
        val readpage = pages.find { it.page == currentPage }
        if (readpage != null && readpage.lines != null) {
            for (item in readpage.lines) {
                lines.add(item.content)
            }
        }
        curEndPos = readpage?.endPos ?: 0
        curBeginPos = readpage?.startPos ?: 0

        return lines
    }

    /**
     * The background bitmap is stretched over the full screen rectangle; without one the page is
     * plain white.
     */
    private fun drawBackground(canvasIn: Canvas) {
        val canvas = canvasIn
        canvas.save()
        if (mPageBackground != null) {
            canvas.drawBitmap(this.mPageBackground!!, null, rectF, null)
        } else {
            canvas.drawColor(Color.WHITE)
        }

        canvas.restore()
    }

    /**
     * Returns the file path of the first image whose last drawn rectangle contains the touch
     * point, or an empty string.
     */
    fun checkClickImage(event: MotionEvent): String {
        if (!imageRects.isNullOrEmpty()) {
            for (item in imageRects) {
                if (item.second.contains(event.x.toInt(), event.y.toInt())) {
                    return item.first
                }
            }
        }
        return ""
    }


    /**
     * Lays out the given lines with the same y steps as loadAllContent: text lines advance by line
     * space plus font size, '@' lines add paragraph spacing after them, images advance by their
     * scaled height, and passing mColumnBottomHeight shifts x by one column width plus two
     * margins. It also rebuilds imageRects and, on a page's first draw, textLines.
     */
    private fun drawTextLines(canvasIn: Canvas, lines: Vector<String>) {
        @Suppress("NAME_SHADOWING") var canvas = canvasIn
        var currentPoi = mVerticalSpaceSize.toFloat()
        // Page 1 text starts under the large title at chapterY, with a rule line drawn 50 px above
        // that start; later pages start under the one-line small title.
        if (this.currentPage == 1) {
            currentPoi = (currentPoi + mTitleFontSize2 + this.chapterY)
            // separator line under the chapter title
            val lineTop = currentPoi - 50
            canvas.drawLine(horizonSpaceSize.toFloat(), lineTop, visibleWidth.toFloat(), lineTop, mTitlePaint2)
        } else {
            currentPoi = (currentPoi + mTitleFontSize)
        }
        canvas.save()
        imageRects.clear()
        if (lines.size > 0) {

            var currColLeft: Float
            currColLeft = 0F
            for ((index, currentLine) in lines.withIndex()) {
                // The image id is the text between the IMG_TAG markers; its scaled size was set on
                // the EpubCoverPos during pagination. If the bitmap cannot be loaded, the line
                // takes no space.
                if (currentLine.trim().startsWith(IMG_TAG)) {
                    //处理图片
                    val currImgName =
                        currentLine.replace(IMG_TAG, "").trim().replace(IMG_TAG, "")
                            .replace("@", "")
                    val posPo = getCoverById(currImgName)

                    if (posPo != null) {
                        val filePath = posPo.localFile ?: ""
                        val height: Int = posPo.height
                        val width: Int = posPo.width
                        val bitmap =
                            ImageProvider.getImage(
                                filePath
                            )
                        if (bitmap != null) {
                            // An image that fits is centered horizontally in its column; otherwise
                            // it moves to the top of the next column.
                            if ((currentPoi + height) <= mColumnBottomHeight) {
                                val imgLeft =
                                    ((visibleWidth - width) / 2 + horizonSpaceSize + currColLeft.toInt())
                                val imgTop = currentPoi.toInt()
                                val imgRight = imgLeft + width
                                val imgBottom = imgTop + height
                                val dst =
                                    Rect(imgLeft, imgTop, imgRight, imgBottom)
                                imageRects.add(Pair(filePath, dst))
                                canvas.drawBitmap(bitmap, null, dst, imagePaint)
                                currentPoi += height
                            } else {
                                currentPoi =
                                    (mVerticalSpaceSize + mTitleFontSize + mLineSpaceSize).toFloat()
                                currColLeft =
                                    currColLeft + visibleWidth +
                                            horizonSpaceSize * 2

                                val imgLeft =
                                    (currColLeft.toInt() + ((visibleWidth - width) / 2))
                                val imgTop = currentPoi.toInt()
                                val imgRight = imgLeft + width
                                val imgBottom = imgTop + height
                                val dst =
                                    Rect(imgLeft, imgTop, imgRight, imgBottom)
                                imageRects.add(Pair(filePath, dst))
                                canvas.drawBitmap(bitmap, null, dst, imagePaint)
                                currentPoi += height

                            }
                        }
                    }

                } else {
                    currentPoi += (mLineSpaceSize + mFontSize)
                    if (currentPoi > mColumnBottomHeight) {
                        currentPoi =
                            (mVerticalSpaceSize + mTitleFontSize + mLineSpaceSize + mFontSize).toFloat()
                        currColLeft =
                            currColLeft + visibleWidth +
                                    horizonSpaceSize * 2

                    }
                    // A trailing '@' marks a paragraph end: the marker is not drawn and
                    // paraSpaceSize is added after the line.
                    if (currentLine.endsWith("@")) {
                        val lineText = currentLine.substring(0, currentLine.length - 1)
                        canvas.drawText(
                            lineText,
                            currColLeft + horizonSpaceSize.toFloat(),
                            currentPoi,
                            mPaint
                        )
                        // textLines is appended to only until it holds one entry per line, so
                        // positions are recorded on the first draw; later draws read the stored
                        // entries by index to paint any selection range set on them. The highlight
                        // spans from one font size above the baseline to 10 px below it.
                        if (textLines.size != lines.size) {
                            textLines.add(
                                TextLine(
                                    lineText,
                                    currColLeft + horizonSpaceSize,
                                    currentPoi,
                                    true
                                )
                            )
                            if (textLines.size == lines.size) {
                                val textLine = textLines[index]
                                if (textLine.selectStart != 0f || textLine.selectEnd != 0f) {
                                    canvas.drawRect(
                                        currColLeft + horizonSpaceSize + textLine.selectStart,
                                        currentPoi - this.mFontSize,
                                        currColLeft + horizonSpaceSize +
                                                textLine.selectEnd,
                                        currentPoi + 10f,
                                        this.selectedPaint
                                    )
                                }
                            }
                        } else {
                            val textLine = textLines[index]
                            if (textLine.selectStart != 0f || textLine.selectEnd != 0f) {
                                canvas.drawRect(
                                    currColLeft + horizonSpaceSize + textLine.selectStart,
                                    currentPoi - this.mFontSize,
                                    currColLeft + horizonSpaceSize +
                                            textLine.selectEnd,
                                    currentPoi + 10f,
                                    this.selectedPaint
                                )
                            }
                        }
                        currentPoi = currentPoi + paraSpaceSize
                    } else {
                        canvas.drawText(
                            currentLine,
                            currColLeft + horizonSpaceSize,
                            currentPoi,
                            mPaint)
                        if (textLines.size != lines.size) {
                            textLines.add(
                                TextLine(
                                    currentLine,
                                    currColLeft + horizonSpaceSize,
                                    currentPoi,
                                    false
                                )
                            )
                            if (textLines.size == lines.size) {
                                val textLine = textLines[index]
                                if (textLine.selectStart != 0f || textLine.selectEnd != 0f) {
                                    canvas.drawRect(
                                        currColLeft + horizonSpaceSize + textLine.selectStart,
                                        currentPoi - this.mFontSize,
                                        currColLeft + horizonSpaceSize +
                                                textLine.selectEnd,
                                        currentPoi + 10f,
                                        this.selectedPaint
                                    )
                                }
                            }
                        } else {
                            val textLine = textLines[index]
                            if (textLine.selectStart != 0f || textLine.selectEnd != 0f) {
                                canvas.drawRect(
                                    currColLeft + horizonSpaceSize + textLine.selectStart,
                                    currentPoi - this.mFontSize,
                                    currColLeft + horizonSpaceSize +
                                            textLine.selectEnd,
                                    currentPoi + 10f,
                                    this.selectedPaint
                                )
                            }

                        }
                    }
                }
            }
        }
        currentTextHeight = currentPoi
        canvas.restore()
    }


    private fun readNextPageNextLine(startPos: Int): ByteArray {
        val nextByteBuffer = this.nextByteBuffer!!
        val bArray: ByteArray
        if (startPos < nextByteBuffer.limit()) {
            var lineEnd = startPos
            while (lineEnd < nextByteBuffer.limit()) {
                val current = nextByteBuffer[lineEnd]
                lineEnd++
                if (current.toInt() == 10) {
                    break
                }
            }
            var lineByteCount = lineEnd - startPos
            val spacerOffset: Int
            if (startPos == 0 || startPos > 0 && startPos < nextByteBuffer.limit() && nextByteBuffer[startPos - 1].toInt() == 10) {
                val spacerLenRemove = 2 - this.intentCount
                spacerOffset = spacerLenRemove * "\u3000".toByteArray(Charset.forName(this.charset)).size
                lineByteCount -= spacerOffset
            } else {
                spacerOffset = 0
            }
            bArray = ByteArray(lineByteCount)
            var i = 0
            while (i < lineByteCount) {
                val bufferIndex = startPos + spacerOffset + i
                if (bufferIndex < nextByteBuffer.limit()) {
                    bArray[i] = nextByteBuffer[bufferIndex]
                }
                i++
            }
        } else {
            bArray = ByteArray(0)
        }
        return bArray
    }

    private fun findCover(coverStartPos: Long): EpubCoverPos? {
        return epubCoverPos.find {
            it.startPos == coverStartPos
        }
    }

    private fun findCoverPre(coverStartPos: Long): EpubCoverPos? {
        return epubCoverPos.find {
            it.endPos == coverStartPos
        }
    }

    private fun getCoverByPath(path: String): EpubCoverPos? {
        return epubCoverPos.find {
            it.fullPath == path
        }
    }

    /**
     * Linear search by the id assigned in findCoverPosition; null when no image has it.
     */
    private fun getCoverById(id: String): EpubCoverPos? {
        return epubCoverPos.find {
            it.imgId == id
        }
    }

    private fun readNextLine(startPos: Int, needFindCover: Boolean): Pair<ByteArray, EpubCoverPos?> {
        val bArray: ByteArray
        var lineByteCount: Int
        var i: Int

        var pos: EpubCoverPos? = null
        if (startPos < byteBuffer!!.limit()) {
            i = startPos
            var current = 0
            do {
                if (i >= byteBuffer!!.limit()) break
                if (needFindCover) {
                    pos = findCover(i.toLong())
                    if (pos != null) break
                }
                current = byteBuffer!![i].toInt()
                i += 1
            } while (current != 10)
            lineByteCount = i - startPos
            val spacerOffset: Int
            if (startPos == 0 || startPos > 0 && startPos < byteBuffer!!.limit() && byteBuffer!![startPos - 1].toInt() == 10) {
                val spacerLenRemove = 2 - intentCount
                val spacerString = "\u3000".toByteArray(Charset.forName(charset))
                spacerOffset = spacerLenRemove * spacerString.size
                lineByteCount -= spacerOffset
            } else {
                spacerOffset = 0
            }
            bArray = ByteArray(lineByteCount)
            i = 0
            while (i < bArray.size) {
                val bufferIndex = startPos + spacerOffset + i
                if (bufferIndex < byteBuffer!!.limit()) {
                    bArray[i] = byteBuffer!![bufferIndex]
                }
                i++
            }
            return Pair(bArray, pos)
        }

        return Pair(ByteArray(0), null)
    }

    /**
     * Runs text through the converter's s2t or t2s method according to the stored setting; any
     * other setting value, or an IOException, returns the text unchanged. Used on every layout
     * line and every title.
     */
    private fun change(changeText: String): String {
        when (SettingManager.getInstance().getS2TSetting()) {
            "text_s2t" -> try {
                return JChineseConvertor.getInstance().s2t(changeText)
            } catch (e: IOException) {
                e.printStackTrace()
            }

            "text_t2s" -> try {
                return JChineseConvertor.getInstance().t2s(changeText)
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return changeText
    }

    fun setHasAdvert(hasAdvert: Boolean) {
        this.hasAdvert = hasAdvert
    }

    /**
     * True when adverts are on, an advert bitmap exists, and the touch lies below screen height
     * minus (top margin + bitmap height - 3 dp).
     */
    fun getHasAdvert(e: MotionEvent): Boolean {
        if (this.hasAdvert && AdvertBitmap != null) {
            val sliceY =
                (mScreenHeight - (mVerticalSpaceSize + AdvertBitmap!!.height - CommUtils.dpToPxInt(3f))).toFloat()
            if (e.y > sliceY) {
                return true
            }
        }
        return false
    }

    /**
     * Draws the chapter title. On the chapter's first page (curBeginPos 0 and currentPage 1) it
     * draws the large, possibly wrapped title with the same splitting as getChapterTitleHeight and
     * stores the resulting chapterY; on any other page it draws a single small line, cut to the
     * column width, at the top margin.
     */
    fun drawChapterTiltle(canvasIn: Canvas) {
        @Suppress("NAME_SHADOWING") var canvas = canvasIn
        var chapterTitle: String
        var currentPoi =
            mVerticalSpaceSize.toFloat()
        var l: Int
        val index: Int
        var pHeight: Float
        var ptext: String
        var drawText: String
        if (this.curBeginPos == 0 && this.currentPage == 1) {
            chapterTitle = chaperTitle
            if (listener != null) {
                val filterRules = listener!!.getFilterRules()
                if (filterRules != null && filterRules.size > 0) {
                    for (item in filterRules) {
                        val rule = item!!.second
                        val filterStr1 =
                            chapterTitle.replace(rule!!.toRegex(), "")
                        val temp = filterStr1.replace(item.second!!, "")
                        if (temp.length != chapterTitle.length) {
                            listener!!.filterRuleEffect(item.first)
                        }
                        chapterTitle = temp
                    }
                }

            }
            chapterTitle = change(chapterTitle)
            if (!TextUtils.isEmpty(chapterTitle)) {
                //获取标题的行数
                ptext = chapterTitle.replace("[\\[]\\d+[]]".toRegex(), "")
                if (ptext.indexOf("章") != -1) {
                    index = ptext.indexOf("章")
                    val titleLength = ptext.length
                    chapterTitle = ptext.substring(0, index + 1)
                    ptext = if (ptext.indexOf("章") + 1 < ptext.length) {
                        ptext.substring(ptext.indexOf("章") + 1, ptext.length).replace("[\\s\\:\\：\\.]".toRegex(), "")
                    } else {
                        " "
                    }

                    if (!TextUtils.isEmpty(chapterTitle) && !TextUtils.isEmpty(ptext)) {
                        val breakCount = mTitlePaint2.breakText(
                            chapterTitle,
                            true,
                            visibleWidth.toFloat(),
                            null
                        )
                        if (breakCount < titleLength) {
                            chapterTitle = chapterTitle.substring(0, breakCount)
                        }
                        // The head of a split title is drawn at the smaller mTitleFontSize3, then
                        // the paint goes back to mTitleFontSize2 for the tail starting at pHeight
                        // (e.g. 228 px with a 45 px margin, 69 px title size and 15 px line
                        // space).
                        pHeight = currentPoi + mTitleFontSize2 + mTitleFontSize2 + mLineSpaceSize + 30
                        canvas.save()
                        mTitlePaint2.textSize = mTitleFontSize3.toFloat()
                        canvas.drawText(
                            chapterTitle,
                            horizonSpaceSize.toFloat(),
                            currentPoi + mTitleFontSize2,
                            mTitlePaint2
                        )
                        mTitlePaint2.textSize = mTitleFontSize2.toFloat()
                        if (mTitlePaint2.breakText(
                                ptext,
                                true,
                                visibleWidth.toFloat(),
                                null
                            ) < ptext.length
                        ) {
                            val tempString = ArrayList<String>()
                            while (ptext.isNotEmpty()) {
                                val mBreakCount = mTitlePaint2.breakText(
                                    ptext,
                                    true,
                                    visibleWidth.toFloat(),
                                    null
                                )
                                if (mBreakCount <= ptext.length) {
                                    drawText = ptext.substring(0, mBreakCount)
                                    tempString.add(drawText)
                                    ptext = ptext.substring(mBreakCount)
                                } else {
                                    break
                                }
                            }
                            var currentPoi: Float = pHeight
                            for (temp in tempString) {
                                canvas.drawText(
                                    temp,
                                    horizonSpaceSize.toFloat(),
                                    currentPoi,
                                    mTitlePaint2)
                                currentPoi += mTitleFontSize2 + mLineSpaceSize
                            }
                            this.chapterY = currentPoi
                        } else {
                            this.chapterY = pHeight
                            canvas.drawText(
                                ptext,
                                horizonSpaceSize.toFloat(),
                                chapterY,
                                mTitlePaint2)
                        }
                        canvas.restore()
                    }
                } else if (!TextUtils.isEmpty(ptext)) {
                    // Unsplit title: up to mPageLineCount wrapped lines, each drawn 30 px plus one
                    // title size below its slot.
                    val tempString = ArrayList<String>()
                    while (ptext.isNotEmpty()) {
                        l = mTitlePaint2.breakText(
                            ptext,
                            true,
                            visibleWidth.toFloat(),
                            null
                        )
                        if (l <= ptext.length) {
                            chapterTitle = ptext.substring(0, l)
                            tempString.add(chapterTitle)
                            ptext = ptext.substring(l)
                        } else {
                            break
                        }
                        if (tempString.size >= mPageLineCount) {
                            break
                        }
                    }
                    for (temp in tempString) {
                        canvas.drawText(
                            temp,
                            horizonSpaceSize.toFloat(),
                            currentPoi + (mTitleFontSize2 + 30),
                            mTitlePaint2)
                        currentPoi += mTitleFontSize2 + mLineSpaceSize
                    }
                    this.chapterY = currentPoi
                    canvas.save()
                    canvas.restore()
                    return
                }
            }
        } else {
            chapterTitle = change(chaperTitle)
            if (!TextUtils.isEmpty(chapterTitle)) {
                ptext = chapterTitle.replace("[\\[]\\d+[]]".toRegex(), "")
                if (!TextUtils.isEmpty(ptext)) {
                    val breakCount = mTitlePaint.breakText(
                        ptext,
                        true,
                        visibleWidth.toFloat(),
                        null
                    )
                    if (breakCount < ptext.length) {
                        ptext = ptext.substring(0, breakCount)
                    }
                    canvas.save()
                    canvas.drawText(
                        ptext,
                        horizonSpaceSize.toFloat(),
                        currentPoi + ((mTitleFontSize)).toFloat(),
                        mTitlePaint
                    )
                    canvas.restore()
                }
            }
        }
    }

    /**
     * Web content asks readPageListener for the title of currUrl. Otherwise currentChapter is
     * clamped into 1..chaptersList.size (written back to the field) and the 1-based chapter's name
     * is returned; with an empty list the clamp leaves 0 and the result is empty.
     */
    private fun getChapterTitle(): String {
        val title: String
        title = if (this.isNextWeb) {
            this.readPageListener!!.onChapterTitle(currUrl)!!
        } else {
            if (currentChapter < 1) {
                currentChapter = 1
            }
            if (currentChapter > chaptersList.size) {
                currentChapter = chaptersList.size
            }
            if (currentChapter - 1 >= 0 && currentChapter - 1 <= chaptersList.size - 1)
                chaptersList[currentChapter - 1].name!!
            else ""
        }
        return title
    }

    /**
     * Footer: battery icon at the left margin, "page/pageSize" placed near the center using the
     * width of "00/00", and the HH:mm clock right-aligned using the width of "00:00", all on the
     * baseline mVerticalBottomSpaceSize above the screen bottom.
     */
    fun drawReaderInfo(canvas: Canvas) {
        canvas.save()
        if (batteryBitmap != null) {
            val top =
                (mScreenHeight - (mVerticalBottomSpaceSize + batteryBitmap!!.height - CommUtils.dpToPxInt(
                    3.0f
                ))).toFloat()
            canvas.drawBitmap(batteryBitmap!!, horizonSpaceSize.toFloat(), top, mTitlePaint)
        }

        if (chapterSize <= 0) {
            chapterSize = 1
        }
        val pageInfo = "%s/%s".format(currentPage, pageSize)

        val top =
            (mScreenHeight - mVerticalBottomSpaceSize).toFloat()
        canvas.drawText(
            pageInfo,
            ((mScreenWidth - pageLength) / 2).toFloat(),
            top,
            mTitlePaint
        )
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        val date = Date(System.currentTimeMillis())
        canvas.drawText(
            sdf.format(date),
            (mScreenWidth - horizonSpaceSize - timeLen).toFloat(),
            top,
            mTitlePaint
        )
        canvas.restore()
    }

    /**
     * Top margin plus the large title size plus 5 px.
     */
    fun getContentMargin(): Int {
        return mVerticalSpaceSize + (mTitleFontSize2) + 5
    }

    /**
     * Same lookup as pageDown, used when moving backwards.
     */
    private fun pageUp(): Vector<String> {
        Log.d("PageChanged", "pageUp:$currentPage")
        val lines = Vector<String>()

        val readpage = pages.find { it.page == currentPage }
        if (readpage != null && readpage.lines != null) {
            for (item in readpage.lines) {
                lines.add(item.content)
            }
        }
        curBeginPos = readpage?.startPos ?: 0
        curEndPos = readpage?.endPos ?: 0

        return lines
    }

    /**
     * Web content: inside the chapter always true; at its start only if the previous URL is
     * non-empty and its cached file (under the URL's md5, chapter 1) exists with more than 10
     * bytes. Local content: false only at offset 0 of chapter 1, or when currentChapter is below
     * 1.
     */
    fun hasPrePage(): Boolean {
        val isNextWeb = this.isNextWeb
        if (isNextWeb) {
            val lastUrl = this.readPageListener!!.onLastPage()
            if (curBeginPos <= 0) {
                if (TextUtils.isEmpty(lastUrl)) {
                    return false
                }
                //是否有缓存
                val md5url = ReadApp.md5Encode16(lastUrl!!)
                val chapterFile = this.getBookFile(md5url, md5url, 1)
                val file = File(chapterFile!!.path)
                if (!file.exists() || file.length() <= 10) {
                    return false
                }
                return true
            }
            return true
        } else if (currentChapter <= 1 && (currentChapter != 1 || curBeginPos <= 0)) {
            return false
        } else {
            return true
        }

    }

    fun getPageNum(): Int {
        return this.pageSize
    }

    fun getFileSize(): Int {
        return fileSize
    }

    /**
     * Persists the new size and re-paginates asynchronously through reOpen.
     */
    fun setReadFontSize(size: Int, openBookListener: OpenBookListener) {
        mFontSize = CommUtils.dpToPxInt(size.toFloat())
        mPaint.textSize = this.mFontSize.toFloat()
        textPaint.textSize = this.mFontSize.toFloat()
        SettingManager.getInstance().saveFontSize(size)
        reOpen(openBookListener)
    }

    /**
     * Re-paginates the current chapter on an IO thread and, on the main thread, selects the page
     * containing curBeginPos and loads it into both mLines and mNextLines so either draw path
     * shows it. Setters set curEndPos to curBeginPos before calling, anchoring the reading
     * position at the page start.
     */
    private fun reOpen(openBookListener: OpenBookListener) {
        Observable.just("").map {
            textLines.clear()
            loadAllContent()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Unit> {
                override fun onSubscribe(d: Disposable) {
                    openBookDisposable = d
                    loadingContent = true
                }

                override fun onError(e: Throwable) {
                    loadingContent = false
                    openBookListener.onFailed("加载失败：${e.message}")
                }

                override fun onComplete() {
                }

                override fun onNext(t: Unit) {
                    mNextLines.clear()
                    mLines.clear()
                    currentPage = calcCurrentPage()
                    val readpage = pages[currentPage - 1]
                    for (item in readpage.lines) {
                        mNextLines.add(item.content)
                        mLines.add(item.content)
                    }

                    loadingContent = false
                    openBookListener.onSuccess()
                }
            })
    }

    /**
     * Saves the state for cancelPage, then opens the previous chapter (URL from onLastPage for web
     * content) at offset 0. On success the page being left moves to mLines and mNextLines gets the
     * new chapter's last page; on failure only currentChapter is restored.
     */
    fun loadPrevChapter(listener: OpenBookListener) {
        tempLines.clear()
        tempLines.addAll(mNextLines)

        tempPages.clear()
        tempPages.addAll(pages)

        tempChapter = currentChapter
        currentChapter--
        tempBeginPos = curBeginPos
        tempEndPos = curEndPos
        tempPage = currentPage
        val url = this.readPageListener!!.onLastPage()

        openBook(
            currentChapter, url, intArrayOf(0, 0),
            object : OpenBookListener {
                override fun onSuccess() {
                    mLines.clear()
                    mLines.addAll(mNextLines)
                    mNextLines.clear()
                    textLines.clear()
                    this@PageRenderer.currentPage = this@PageRenderer.pageSize
                    mNextLines = pageUp()
                    onPageChanged(
                        currentChapter,
                        this@PageRenderer.currentPage
                    )
                    listener.onSuccess()
                }

                override fun onFailed(msg: String) {
                    onLoadChapterFailure(currentChapter)
                    currentChapter++
                    listener.onFailed(msg)
                }

                override fun onStart() {
                    listener.onStart()
                }
            })


    }

    /**
     * Forward counterpart of loadPrevChapter: opens the next chapter and shows its first page; on
     * failure the chapter number and both offsets are restored.
     */
    fun loadNextChapter(listener: OpenBookListener) {
        tempLines.clear()
        tempLines.addAll(mNextLines)

        tempPages.clear()
        tempPages.addAll(pages)

        tempChapter = currentChapter
        currentChapter++
        tempBeginPos = curBeginPos
        tempEndPos = curEndPos
        tempPage = currentPage

        val url = this.readPageListener!!.onNextPage()
        openBook(
            currentChapter,
            url, intArrayOf(0, 0), object : OpenBookListener {
                override fun onSuccess() {
                    // Set to 0 and then incremented so pageDown fetches page 1.
                    currentPage = 0
                    mLines.clear()
                    mLines.addAll(mNextLines)
                    mNextLines.clear()
                    textLines.clear()
                    currentPage++
                    mNextLines = pageDown()
                    onPageChanged(
                        currentChapter,
                        this@PageRenderer.currentPage
                    )
                    listener.onSuccess()
                }

                override fun onFailed(msg: String) {
                    onLoadChapterFailure(currentChapter)
                    currentChapter--
                    curBeginPos = tempBeginPos
                    curEndPos = tempEndPos
                    listener.onFailed(msg)
                }

                override fun onStart() {
                    listener.onStart()
                }
            })
    }

    fun getPaint(): Paint {
        return this.mPaint
    }

    fun isLoadingContent(): Boolean {
        return loadingContent
    }

    /**
     * Ends a page turn: the incoming page becomes the one draw paints.
     */
    fun setCurrLines() {
        mLines.clear()
        mLines.addAll(mNextLines)
    }

    fun getCurrentPage(): Int {
        return currentPage
    }

    /**
     * At the start of a chapter (curBeginPos 0) this only decrements currentChapter and leaves
     * pages and line buffers untouched. Otherwise it steps back one page: mLines gets the page
     * being left and mNextLines the previous page through pageUp. In both cases the pre-turn state
     * is saved for cancelPage.
     */
    fun prevPage(): ReaderStatus {
        val status: ReaderStatus
        this.readPageListener!!.onLastPage()
        if (!this.hasPrePage()) {
            status = ReaderStatus.NO_PRE_PAGE
        } else {
            tempChapter = currentChapter
            tempBeginPos = curBeginPos
            tempEndPos = curEndPos
            tempPage = currentPage
            if (curBeginPos <= 0) {
                currentChapter--
            } else {
                mLines.clear()
                mLines.addAll(mNextLines)
                mNextLines.clear()
                textLines.clear()
                currentPage--
                mNextLines = pageUp()
                onPageChanged(
                    currentChapter,
                    this.currentPage
                )
            }
            status = ReaderStatus.LOAD_SUCCESS
        }
        return status
    }

    /**
     * Rolls back to the saved snapshot, with curEndPos set equal to curBeginPos. tempLines and
     * tempPages are only refilled by the chapter loaders, so after a plain page turn they hold
     * what the last chapter load saved; pages is replaced only when tempPages is non-empty.
     */
    fun cancelPage() {
        currentChapter = tempChapter
        curBeginPos = tempBeginPos
        curEndPos = curBeginPos
        currentPage = tempPage
        mNextLines.clear()
        mNextLines.addAll(tempLines)
        if (!tempPages.isNullOrEmpty()) {
            pages.clear()
            pages.addAll(tempPages)
            pageSize = pages.size
        }

    }

    /**
     * Records every <img> tag of content with its char offsets and an id img0, img1, ..., then
     * replaces each tag in chapterReadContent with a line holding IMG_TAG + id + IMG_TAG, so
     * content and chapterReadContent must be the same string on entry. Finally hands the list to
     * listener.cacheImage, so the listener must be set.
     */
    private fun findCoverPosition(content: String) {
        epubCoverPos.clear()
        LogUtils.logD("findCoverPosition", content)
        val matcher: Matcher = imgPattern.matcher(content)
        var i = 0
        while (matcher.find()) {
            val fullSrc = matcher.group(1)
            val space = content.substring(0, matcher.start()).length
            val fullTag = matcher.group(0)
            val end = if (fullTag != null) fullTag.length + space else 0
            epubCoverPos.add(EpubCoverPos(fullSrc, matcher.group(0), space.toLong(), end.toLong(), null, 0, 0, "img$i"))
            i++
        }

        i = 0
        // last_size is how many chars earlier replacements removed, used to shift later offsets.
        // E.g. a 30-char tag at 10..40 becomes an 8-char placeholder, so last_size is 22 and a tag
        // recorded at 100..130 is replaced at 78..108.
        var last_size = 0
        for (item in epubCoverPos) {
            val tag = "\n${IMG_TAG}img$i$IMG_TAG\n"
            val newStr = chapterReadContent.substring(((item.startPos ?: 0).toInt() - last_size), (item.endPos ?: 0).toInt() - last_size)
            chapterReadContent = chapterReadContent.replaceRange(((item.startPos ?: 0).toInt() - last_size), (item.endPos ?: 0).toInt() - last_size, tag)
            last_size = last_size + newStr.length - tag.length
            i++
        }
        listener!!.cacheImage(epubCoverPos)
    }

    /**
     * Opens a chapter at byte offsets position[0] and position[1]. A pending open is disposed
     * first so only the latest completes. Chapter 0 means 1, web content always uses chapter 1
     * with the file keyed by the URL's md5, and local chapters are clamped to the list size. The
     * work runs on an IO thread; success is reported on the main thread after currentPage is
     * computed from the start offset and progress is saved.
     */
    fun openBook(chapter: Int,
                 url: String?,
                 position: IntArray,
                 openBookListener: OpenBookListener) {

        listener?.onBookOpen()
        openBookDisposable?.dispose()
        var chapter = chapter
        if (chapter == 0) {
            chapter = 1
        }
        mNextLines.clear()
        openBookListener.onStart()
        this.currentChapter = chapter
        this.chapterSize = chaptersList.size
        if (isNextWeb) {
            this.currentChapter = 1
            chapter = 1
        } else {
            // With no local chapters the failure is reported here and the check below returns
            // before any work starts.
            if (this.chapterSize <= 0) {
                openBookListener.onFailed("No Chapters")
            }
            if (this.currentChapter > this.chapterSize) {
                this.currentChapter = this.chapterSize
            }
        }
        if (!isNextWeb && this.chapterSize <= 0) {
            return
        }
        var chapterFile: File? = null
        Observable.just("").map {
            //获取文件流
            chapterFile = if (isNextWeb) {
                val md5Url = ReadApp.md5Encode16(url ?: "")
                val file = getBookFile(md5Url, md5Url, chapter)
                File(file!!.path)
            } else {
                val file = getBookFile(bookId, sourceId, currentChapter)
                File(file!!.path)
            }
            // Files of 10 bytes or less count as missing.
            if (chapterFile!!.exists() && chapterFile!!.length() > 10) {
                loadingContent = true
                chapterReadContent = StringUtils.readFile2String(
                    chapterFile!!,
                    this.charset
                )

                if (listener != null) {
                    val filterRules =
                        listener!!.getFilterRules()
                    if (filterRules != null && filterRules.size > 0) {
                        // Same rule handling as for titles; whenever any rules exist, the filtered
                        // text is written back over the chapter file.
                        for (item in filterRules) {
                            val rule = item!!.second
                            val filterStr1 =
                                chapterReadContent.replace(rule!!.toRegex(), "")
                            val temp = filterStr1.replace(item.second!!, "")
                            if (temp.length != chapterReadContent.length) {
                                listener!!.filterRuleEffect(item.first)
                            }
                            chapterReadContent = temp
                        }
                        chapterFile!!.delete()
                        FileUtils.writeFileFromString(chapterFile!!, chapterReadContent, false)
                    }
                }

                findCoverPosition(chapterReadContent)
                true
            } else {
                openBookListener.onFailed("加载失败：文件为空")
                false

            }
        }.flatMap {
            // A missing file ends the stream without an item, so no onSuccess follows the failure
            // already reported.
            if (!it) {
                return@flatMap Observable.empty<String>()
            }
            if (this.isNextWeb) {
                bookId = ReadApp.md5Encode16(url ?: "")
                currUrl = url ?: ""
            }

            if (autoTranslate)
                Observable.just("")
            else
                Observable.just("")
        }.map {
            chaperTitle = getChapterTitle()
        }.map {
            fileSize = chapterFile!!.length().toInt()
            // fileSize is the on-disk length only while mapping the file; it is then reassigned to
            // the UTF-8 length of the filtered text, and loadAllContent sets it once more after
            // indenting.
            byteBuffer = RandomAccessFile(chapterFile!!, "r").use { it.channel.map(FileChannel.MapMode.READ_ONLY, 0, fileSize.toLong()) }
            fileSize = chapterReadContent.toByteArray(Charsets.UTF_8).size

            // The restored offsets must be set before loadAllContent, because
            // getChapterTitleHeight reads curBeginPos to decide whether the large title takes
            // space.
            curBeginPos = position[0]
            curEndPos = position[1]
            textLines.clear()

            mLines.clear()
            mNextLines.clear()

            loadAllContent()
            true
        }

            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    openBookDisposable = d
                }

                override fun onError(e: Throwable) {
                    loadingContent = false
                    ToastUtils.showShort("加载失败:" + e.message)
                    openBookListener.onFailed("加载失败：${e.message}")
                }

                override fun onComplete() {

                }

                override fun onNext(obj: Any) {
                    // Only true arrives here, since a false result was turned into an empty stream
                    // by flatMap.
                    if (obj as Boolean) {
                        loadingContent = false
                        currentPage = calcCurrentPage()
                        onChapterChanged(url ?: "")
                        openBookListener.onSuccess()
                    }
                }
            })
    }

    /**
     * Replaces the chapter text and title with the supplied strings and re-paginates, keeping
     * curBeginPos. A reader on the last page stays on the last page, and currentPage is clamped to
     * the new page count. No image scan runs, so epubCoverPos stays as the last open left it, and
     * errors only show a toast.
     */
    fun setTranslateContent(content: String, title: String, openBookListener: OpenBookListener) {

        val isBack = currentPage == pages.size
        openBookDisposable?.dispose()
        mNextLines.clear()


        Observable.just("").map {

            this.chapterReadContent = content
            this.chaperTitle = title
        }.map {
            fileSize = chapterReadContent.toByteArray(Charsets.UTF_8).size
            curBeginPos = getPosition()[1]
            curEndPos = getPosition()[2]
            textLines.clear()
            mLines.clear()
            mNextLines.clear()
            loadAllContent()
            true
        }

            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    this@PageRenderer.translateDisposable = d
                }

                override fun onError(e: Throwable) {
                    ToastUtils.showShort("加载失败:" + e.message)
                }

                override fun onComplete() {
                    if (currentPage > pages.size) {
                        currentPage = pages.size
                    } else if (isBack) {
                        currentPage = pages.size

                    }
                    openBookListener.onSuccess()

                }

                override fun onNext(obj: Any) {

                }
            })
    }

    /**
     * Returns 1 plus the number of leading start offsets of pages after the first that are not
     * above curBeginPos. Example: [500, 1000, 1500] with curBeginPos 700 gives 2, and a single
     * page gives 1.
     */
    private fun calcCurrentPage(): Int {
        var index = 1
        for (v in pages.drop(1).map { it.startPos }) {
            if (curBeginPos < v) {
                break
            }
            index++
        }
        return index
    }

    private fun onLoadChapterFailure(chapterIndex: Int) {
        if (this.listener != null) {
            this.listener!!.onLoadChapterFailure(chapterIndex)
        }
    }

    /**
     * Looks up the chapter file and, when it has more than 10 bytes, detects its charset into the
     * shared charset field. hasNextPage and hasPrePage call this too, so probing a neighbour
     * chapter changes the charset until the next lookup.
     */
    private fun getBookFile(bookId: String, sourceId: String, chapter: Int): File? {
        val chapterFile = ReaderUtils.getChapterFile(bookId, sourceId, chapter)
        if (chapterFile != null && chapterFile.length() > 10) {
            charset = ReaderUtils.getCharset(chapterFile.absolutePath)
        }
        return chapterFile
    }

    /**
     * Web content also reports the URL. Progress is saved as offsets 0, 0 once curEndPos reaches
     * fileSize, otherwise as the current page's begin and end.
     */
    private fun onChapterChanged(url: String) {
        if (listener != null) {
            if (this.isNextWeb) {
                listener!!.onChapterChanged(url)
            }
            listener!!.onChapterChanged(currentChapter)
            if (curEndPos >= fileSize) {
                listener!!.onSaveReadProgress(bookId, currentChapter, 0, 0)
            } else {
                listener!!.onSaveReadProgress(bookId, currentChapter, curBeginPos, curEndPos)
            }
        }
    }


    /**
     * Same progress rule as onChapterChanged; requires a listener.
     */
    fun saveReadProgress() {
        if (curEndPos >= fileSize) {
            listener!!.onSaveReadProgress(bookId, currentChapter, 0, 0)
        } else {
            listener!!.onSaveReadProgress(bookId, currentChapter, curBeginPos, curEndPos)
        }
    }

    /**
     * Chapter number, page start offset and page end offset, in that order.
     */
    fun getPosition(): IntArray {
        return intArrayOf(currentChapter, curBeginPos, curEndPos)
    }


    /**
     * Because the indent changes byte offsets, reOpen shows the page containing the old start
     * offset, which need not begin with the same text.
     */
    fun setIndent(indent: Int, openBookListener: OpenBookListener) {
        intentCount = indent
        curEndPos = curBeginPos
        SettingManager.getInstance().saveIndent(indent)
        reOpen(openBookListener)
    }

    /**
     * Line spacing changes visible height and the title line cap, so both are recomputed before
     * re-paginating.
     */
    fun setLineSpace(lineSpace: Float, openBookListener: OpenBookListener) {
        this.lineSpace = lineSpace
        mLineSpaceSize = CommUtils.dpToPxInt(5 * lineSpace)
        calcVisibleHeight()
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpaceSize)
        curEndPos = curBeginPos
        SettingManager.getInstance().saveLineSpace(lineSpace)
        reOpen(openBookListener)
    }

    /**
     * Paragraph spacing only affects y steps, so only pagination is redone.
     */
    fun setParaSpace(paraSpace: Float, openBookListener: OpenBookListener) {
        this.paraSpace = paraSpace
        paraSpaceSize = CommUtils.dpToPxInt(15 * paraSpace)
        curEndPos = curBeginPos
        SettingManager.getInstance().saveParaSpace(paraSpace)
        reOpen(openBookListener)
    }

    /**
     * The vertical margin affects visible height and the column bottom, so calcVisibleHeight runs
     * before re-paginating.
     */
    fun setVerticalSpace(verticalSpace: Float, openBookListener: OpenBookListener) {
        this.verticalSpace = verticalSpace
        mVerticalSpaceSize = CommUtils.dpToPxInt(15 * verticalSpace)
        calcVisibleHeight()
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpaceSize)
        curEndPos = curBeginPos
        SettingManager.getInstance().saveVerticalSpace(verticalSpace)
        reOpen(openBookListener)
    }

    /**
     * Side margins change the column width used for line wrapping.
     */
    fun setHorizonSpace(horizonSpace: Float, openBookListener: OpenBookListener) {
        this.horizonSpace = horizonSpace
        horizonSpaceSize = CommUtils.dpToPxInt(15 * horizonSpace)
        visibleWidth = (mScreenWidth - horizonSpaceSize * readColumn * 2) / readColumn
        curEndPos = curBeginPos
        SettingManager.getInstance().saveHorizonSpace(horizonSpace)

        reOpen(openBookListener)
    }

    /**
     * Colors change only the paints; the next draw shows them without re-pagination.
     */
    fun setFontColor(textColor: Int, titleColor: Int) {
        mPaint.color = textColor
        mTitlePaint.color = titleColor
        mTitlePaint2.color = titleColor
    }

    fun setTextColor(textColor: Int) {
        mPaint.color = textColor
    }

    fun setTitleColor(titleColor: Int) {
        mTitlePaint.color = titleColor
        mTitlePaint2.color = titleColor
    }

    /**
     * Changes the paints, the title line cap and the setting, then advances through nextPage over
     * the existing pages; unlike setReadFontSize it does not call reOpen.
     */
    fun setFontSize(fontsize: Int) {
        mFontSize = CommUtils.dpToPxInt(fontsize.toFloat())
        mPaint.textSize = this.mFontSize.toFloat()
        textPaint.textSize = this.mFontSize.toFloat()
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpaceSize)
        curEndPos = curBeginPos
        nextPage()
        SettingManager.getInstance().saveFontSize(fontsize)
    }

    fun getFontSize(): Int {
        return mFontSize
    }

    /**
     * Read on almost every navigation path; throws if setReaderListener was not given a non-null
     * listener.
     */
    private val isNextWeb: Boolean
        get() = listener!!.isNetWebContent

    /**
     * Web content: within the chapter always true; at or past its end only when the next URL is
     * non-empty and its cached file has more than 10 bytes. Local: true while more chapters follow
     * or the page ends before fileSize.
     */
    fun hasNextPage(): Boolean {
        if (this.isNextWeb) {
            val url = this.readPageListener!!.onNextPage()
            if (curEndPos >= fileSize) {
                if (TextUtils.isEmpty(url)) {
                    return false
                }
                //是否有缓存
                val md5url = ReadApp.md5Encode16(url!!)
                val chapterFile = this.getBookFile(md5url, md5url, 1)
                val file = File(chapterFile!!.path)
                return file.exists() && file.length() > 10
            }
        } else {
            if (currentChapter < chaptersList.size || curEndPos < fileSize) {
                return true
            } else {
                return false
            }
        }
        return true
    }

    /**
     * At the end of the chapter only currentChapter is incremented; otherwise the next page starts
     * where the current one ended. Then the page being left moves to mLines, currentPage grows by
     * one and mNextLines gets that page through pageDown.
     */
    fun nextPage(): ReaderStatus {
        if (!this.hasNextPage()) {
            return ReaderStatus.NO_NEXT_PAGE
        } else {
            tempChapter = currentChapter
            tempBeginPos = curBeginPos
            tempEndPos = curEndPos
            tempPage = currentPage
            if (curEndPos >= fileSize) {
                currentChapter++
            } else {
                curBeginPos = curEndPos
            }

            mLines.clear()
            mLines.addAll(mNextLines)
            mNextLines.clear()
            textLines.clear()
            currentPage++
            mNextLines = pageDown()
            onPageChanged(currentChapter, this.currentPage)
        }
        return ReaderStatus.LOAD_SUCCESS
    }

    /**
     * pages is 0-based while currentPage is 1-based, so index currentPage is the page after the
     * current one; its lines are joined, leaving out any that match imgPattern.
     */
    fun readNextPage(): String {
        if (!this.hasNextPage()) {
            return ""
        }
        val chapterReadContent = StringBuilder()
        val readpage = pages.getOrNull(currentPage)
        if (readpage != null) {
            for (item in readpage.lines) {
                if (!(imgPattern.matcher(item.content)).find()) {
                    chapterReadContent.append(item.content)
                }
            }
        }
        return chapterReadContent.toString()
    }

    /**
     * Web content depends on a non-empty next URL; local content on chapters remaining after the
     * current one.
     */
    fun hasNextChapter(): Boolean {
        if (this.isNextWeb) {
            val nextUrl = this.readPageListener!!.onNextPage()
            return !TextUtils.isEmpty(nextUrl)
        }
        return currentChapter < chaptersList.size
    }

    /**
     * Web content depends on a non-empty previous URL; local content is false only on chapter 1.
     */
    fun hasPreviousChapter(): Boolean {
        if (this.isNextWeb) {
            val lastUrl = this.readPageListener!!.onLastPage()
            return !TextUtils.isEmpty(lastUrl)
        }
        return currentChapter != 1
    }


    /**
     * Reports the page change and saves progress, as 0, 0 only when curEndPos exceeds fileSize.
     */
    private fun onPageChanged(chapter: Int, page: Int) {
        if (listener != null) {
            listener!!.onPageChanged(chapter, page)
            if (curEndPos > this.fileSize) {
                listener!!.onSaveReadProgress(bookId, currentChapter, 0, 0)
            } else {
                listener!!.onSaveReadProgress(bookId, currentChapter, curBeginPos, curEndPos)
            }
        }

    }

    /**
     * First two lines of the page in mLines joined without a separator; empty when there are none.
     */
    fun getTwoLines(): String {
        var lines = ""
        if (mLines != null && !(mLines).isEmpty()) {
            lines += (mLines)[0]
            if ((mLines).size > 1) {
                lines += (mLines)[1]
            }
        }

        return lines
    }

    fun getPageContent(): String? {
        var lines: String? = null
        if (mLines != null) {
            lines = ""
            for (item in (mLines)) {
                lines += item
            }
        }

        return lines
    }

    fun getChapterContent(): String {

        return chapterReadContent
    }

    /**
     * Text of the current page for speech: page 1 starts with the chapter title and a fixed
     * separator, and lines matching imgPattern are skipped. Paragraph '@' markers stay in the
     * text.
     */
    fun getTtsPageContent(): String {
        val chapterReadContent = StringBuilder()
        if (currentPage == 1) {
            chapterReadContent.append(chaperTitle)
            chapterReadContent.append("。。。@")
        }
        val readpage = pages.getOrNull(currentPage - 1)
        if (readpage != null) {
            for (item in readpage.lines) {
                if (!(imgPattern.matcher(item.content)).find()) {
                    chapterReadContent.append(item.content)
                }
            }
        }

        return chapterReadContent.toString()
    }

    /**
     * Inclusive byte span, e.g. begin 100 and end 399 give 300.
     */
    fun getPageSize(): Int {
        return curEndPos - curBeginPos + 1
    }

    /**
     * Fraction of the chapter before the page start, e.g. 500 of 2000 bytes gives 0.25; 0 for an
     * empty chapter.
     */
    fun getPercent(): Double {
        return if (fileSize == 0) 0.0 else curBeginPos.toDouble() / fileSize.toDouble()
    }

    /**
     * Reopens the current chapter at the byte offset for the given fraction, e.g. 0.5 of 2000
     * gives 1000, and openBook then shows the page containing it. Values of 0 or below do nothing,
     * and the callbacks passed are all empty.
     */
    fun setPercent(percent: Double) {
        if (percent > 0.0) {
            this.curBeginPos = (percent * this.fileSize.toDouble()).toInt()
            if (this.curBeginPos < 0) {
                this.curBeginPos = 0
            }

            this.openBook(
                currentChapter, currUrl,
                intArrayOf(this.curBeginPos, this.curBeginPos + 1),
                PercentOpenBookListener()
            )
        }

    }

    fun setBackgroudBitmap(bgBitmap: Bitmap?) {
        this.mPageBackground = bgBitmap
    }

    fun setReaderListener(listener: ReaderListener?) {
        this.listener = listener
    }

    fun setReadPageListener(listener: ReadPageListener?) {
        this.readPageListener = listener
    }

    fun getTextLines(): List<TextLine> {
        return this.textLines
    }

    /**
     * Inflates the battery ProgressBar, picks the night or day drawable from the settings,
     * measures it at exactly 26 x 14 dp and copies its drawing cache into a new bitmap. The
     * previous bitmap is recycled first.
     */
    private fun convertBatteryBitmap() {
        val layout =
            LayoutInflater.from(mContext).inflate(R.layout.layout_battery_progress, null)
        val progress = layout as ProgressBar
        val resId = if (SettingManager.getInstance().isNightMode()) {
            R.drawable.seekbar_battery_night_bg
        } else {
            R.drawable.seekbar_battery_bg
        }
        progress.progressDrawable = ContextCompat.getDrawable(mContext, resId)
        progress.progress = battery
        progress.isDrawingCacheEnabled = true
        progress.measure(
            View.MeasureSpec.makeMeasureSpec(CommUtils.dpToPxInt(26.0f), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(CommUtils.dpToPxInt(14.0f), View.MeasureSpec.EXACTLY)
        )
        progress.layout(0, 0, progress.measuredWidth, progress.measuredHeight)
        progress.buildDrawingCache()
        if (!(this.batteryBitmap == null || this.batteryBitmap!!.isRecycled)) {
            this.batteryBitmap!!.recycle()
            this.batteryBitmap = null
        }
        this.batteryBitmap = Bitmap.createBitmap(progress.drawingCache)
        progress.isDrawingCacheEnabled = false
        progress.destroyDrawingCache()
    }

    /**
     * Disposes both pending subscriptions and recycles every bitmap; later draws fall back to a
     * white background and no battery icon.
     */
    fun recycle() {
        if (translateDisposable != null) {
            translateDisposable!!.dispose()
        }
        if (openBookDisposable != null) {
            openBookDisposable!!.dispose()
        }
        this.recyclePageBackgroumd()
        if (!(this.batteryBitmap == null || this.batteryBitmap!!.isRecycled)) {
            this.batteryBitmap!!.recycle()
        }
        this.batteryBitmap = null
        if (!(this.AdvertBitmap == null || this.AdvertBitmap!!.isRecycled)) {
            this.AdvertBitmap!!.recycle()
        }
        this.AdvertBitmap = null
    }

    fun recyclePageBackgroumd() {
        if (!(this.mPageBackground == null || this.mPageBackground!!.isRecycled)) {
            this.mPageBackground!!.recycle()
        }
        this.mPageBackground = null
    }

    fun AdvertClick(e: MotionEvent) {
    }

    /**
     * No-op callbacks for setPercent.
     */
    private inner class PercentOpenBookListener : OpenBookListener {
        override fun onSuccess() {
        }

        override fun onFailed(msg: String) {
        }

        override fun onStart() {
        }
    }

    /**
     * IMG_TAG brackets the image ids in placeholder lines. Font size and spacing defaults are dp
     * values or multipliers; the *_SIZE constants only seed the pixel fields until initSpaces
     * replaces them.
     */
    companion object {
        const val IMG_TAG = "▣"


        private const val TAG = "PageRenderer"
        const val DETAULT_FONT_SIZE = 20
        const val DEFAULT_INDENT = 2
        const val DEFAULT_LINE_SPACE = 1.0f
        private const val DEFAULT_LINE_SPACE_SIZE = 5
        const val DEFAULT_PARA_SPACE = 1f
        private const val DEFAULT_PARA_SPACE_SIZE = 15
        const val DEFAULT_HORIZON_SPACE = 1f
        private const val DEFAULT_HORIZON_SPACE_SIZE = 15
        const val DEFAULT_VERTICAL_SPACE = 1f
        private const val DEFAULT_VERTICAL_SPACE_SIZE = 15


    }
}
