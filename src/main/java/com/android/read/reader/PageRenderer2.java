/*
 * Pages and paints one chapter of a locally cached book at a time. openBook or openPreBook chooses
 * the chapter file, applies the listener's regex filter rules to it, records the byte positions of
 * <img> tags and memory-maps the file. loadAllContent then walks the whole chapter once to find
 * where each page starts, and optionally builds the paragraph list used for scroll mode. The
 * current page is the byte window from curBeginPos to curEndPos. pageDown, pageUp and pageLast
 * fill mLines from that window, and draw, drawChapterTiltle and drawReaderInfo paint the result.
 * Page turns, chapter loads and every layout setter change these shared position fields and report
 * back through ReaderListener and ReadPageListener. Both listeners must be set before a chapter is
 * opened or a page is turned, because several paths call them without a null check.
 */
package com.android.read.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.android.read.R;
import com.android.read.reader.model.EpubCoverPos;
import com.android.read.reader.model.NovelChapter;
import com.android.read.reader.model.ScrollReadModel;
import com.android.read.utils.CommUtils;
import com.android.read.utils.Constant;
import com.android.read.utils.ReadApp;
import com.android.read.utils.ReaderUtils;
import com.android.read.utils.SettingManager;
import com.android.read.utils.StringUtils;
import com.melmezo.core.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import taobe.tec.jcc.JChineseConvertor;

public class PageRenderer2 {
    private static final String TAG = "PageRenderer";
    /**
     * Default reading font size in dp. It is the fallback passed to SettingManager and is
     * converted to pixels with CommUtils.dpToPxInt.
     */
    public static final int DETAULT_FONT_SIZE = 20;

    //---------------------------------config--------------------------------------------
    public static final float DEFAULT_PARA_SPACE = 1;//默认段落空格1
    public static final float DEFAULT_LINE_SPACE = 1;//默认行间距1
    public static final float DEFAULT_HORIZON_SPACE = 1;//默认间距1
    public static final float DEFAULT_VERTICAL_SPACE = 1;//默认间距1
    public static final int DEFAULT_INDENT = 2;//默认缩进字符数
    //--------------------------------config----变化与否------------------------------------
    private int indent = DEFAULT_INDENT;//缩进-值
    /**
     * Base sizes in dp, multiplied by the user's scale factors. For example, a paragraph factor of
     * 1.5 gives dpToPxInt(22.5).
     */
    private static final int DEFAULT_PARA_SPACE_SIZE = 15;
    private static final int DEFAULT_LINE_SPACE_SIZE = 5;
    private static final int DEFAULT_HORIZON_SPACE_SIZE = 15;
    private static final int DEFAULT_VERTICAL_SPACE_SIZE = 15;
    private float lineSpace = DEFAULT_LINE_SPACE;//行间距-值
    private float paraSpace = DEFAULT_PARA_SPACE;//段间距-值
    private float horizonSpace = DEFAULT_HORIZON_SPACE;//水平边距缩放
    private float verticalSpace = DEFAULT_VERTICAL_SPACE;//竖直边距的缩放
    private int mLineSpaceSize;                                 //基于行间距缩放值得到的 行间距 水平间距 竖直间距 段落间距
    private int mParaSpaceSize;
    private int mHorizonSpaceSize;
    private int mVerticalSpaceSize;
    /**
     * Bottom margin used only for the footer baselines. setTopMargin and setVerticalSpace change
     * only mVerticalSpaceSize, so this keeps the value set by initSpaces.
     */
    private int mVerticalBottomSpaceSize;
    //---------------------------------config-----------------------------------------------
    private Context mContext;
    private int mScreenWidth, mScreenHeight;
    /**
     * Depends on whether the page starts at byte 0, so calcVisibleHeight recomputes it before each
     * forward layout.
     */
    private int mVisibleHeight; // 可用来画文字的宽、高;    //可用于显示文字矩形的区域大小
    private int mVisibleWidth; // 可用来画文字的宽、高;
    private int mFontSize;       //字体大小
    private int mTitleFontSize;    //标题的字体大小
    private int mTitleFontSize2;    //章节标题的字体大小
    private int mTitleFontSize3;    //章节标题的字体大小
    private float mLineWidth;
    /**
     * Not a fixed capacity: the layout loops shrink it after every paragraph as paragraph gaps use
     * up height.
     */
    private int mPageLineCount;        //每页显示的行数
    private Paint mPaint;               //画笔
    private Paint mTitlePaint;//一直显示在窗口上的标题
    private Paint mTitlePaint2;//一直显示在窗口上的标题
    private Bitmap batteryBitmap;
    private Bitmap AdvertBitmap;
    private Bitmap mPageBackground;
    /**
     * Pixel widths of sample footer strings, used to centre the page number and right-align the
     * clock.
     */
    private int timeLen = 0;
    private int percentLen = 0;
    private int pageLength = 0;
    /**
     * Battery level in percent, passed to the ProgressBar that convertBatteryBitmap turns into a
     * bitmap.
     */
    private int battery = 40;
    /**
     * drawTextLines clears this on every draw, so getHasAdvert reports a hit only after
     * setHasAdvert(true) is called again.
     */
    private boolean hasAdvert = true;
    /**
     * Full-screen destination rectangle; the background bitmap is stretched to fill it.
     */
    private Rect rectF;
    private List<NovelChapter> chaptersList;//缓存章节目录
    private ReaderListener listener;
    private ReadPageListener readPageListener;
    private int chapterSize = 0;                                    //章节总数
    private String bookId;                                          //书籍ID
    private String sourceId;
    private String currUrl;
    /**
     * One-based page number inside the current chapter; calcCurrentPage and the page-turn methods
     * keep it in step.
     */
    private int currentPage = 1;                                                 //当前页码
    private int currentChapter;                                     //当前的章节
    private String lastBookUrl;
    private String nextBookUrl;
    /**
     * getBookFile replaces this with the detected encoding of each chapter file. Every conversion
     * between bytes and text and every byte-offset calculation uses it.
     */
    private String charset = "utf-8";

    //缓存的数据
    private MappedByteBuffer byteBuffer;//内存映射文件变量
    private MappedByteBuffer nextByteBuffer;//内存映射文件变量
    /**
     * Byte offsets where pages 2, 3 and so on begin, filled by loadAllContent. Index i holds the
     * start of page i+2, and the first page implicitly starts at 0.
     */
    private List<Integer> pagePosList = new ArrayList<>();//当前页集合
    /**
     * Built only when isNeedLoadAll is set. Element 0 is always the chapter title model, and its
     * chapter fields are copied onto every paragraph model that follows.
     */
    private List<ScrollReadModel> allContent;//滚动模式下整章的段落
    /**
     * Together with curBeginPos this is the half-open byte range of the page on screen; the next
     * forward page starts at curEndPos.
     */
    private int curEndPos = 0;// 页面结束的的位置，第一页也就是 begin =0;
    private int curBeginPos = 0;// 页面开始的file位置
    /**
     * Snapshot taken before a page turn or a peek, so that cancelPage can reopen the chapter at
     * the previous page start.
     */
    private int tempBeginPos;//缓存一下当前页开始的位置
    private int tempEndPos;//缓存一下当前页结束的位置
    private int tempNextBeginPos;//缓存一下下一页开始的位置
    private int tempNextEndPos;//缓存一下下一页结束的位置
    private int tempChapter;//缓存一下当前页章节
    private int tempNextPageChapter;//缓存一下下一页的章节
    /**
     * Total number of pages in the chapter, counted by loadAllContent and shown in the footer as
     * current/total.
     */
    private int pageSize;                                                          //页码总数
    /**
     * Length in bytes of the mapped chapter file. The file length is cast to int, and every
     * forward layout loop stops at this value.
     */
    private int mbBufferLen;//缓存文件大小
    private int mNextBufferLen;//缓存文件大小
    /**
     * Read cursor used by nextPageDown, kept separate from curBeginPos and curEndPos.
     */
    private int currNextBeginPos;
    private int currNextEndPos;

    public int getmLineSpaceSize() {
        return mLineSpaceSize;
    }

    public int getmParaSpaceSize() {
        return mParaSpaceSize;
    }

    public int getmVerticalSpaceSize() {
        return mVerticalSpaceSize;
    }

    public int getmVerticalBottomSpaceSize() {
        return mVerticalBottomSpaceSize;
    }

    public int getmHorizonSpaceSize() {
        return mHorizonSpaceSize;
    }

    /** 获取章节总数 */
    public int getChapterSize(){
        return chapterSize;
    }

    /**
     * Each entry is one screen line. A trailing "@" marks the last line laid out for a paragraph;
     * drawTextLines removes it and adds the paragraph gap after that line.
     */
    private Vector<String> mLines = new Vector<>();//一页的数据
    private Vector<String> mNextLines = new Vector<>();//一页的数据
    private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    /**
     * The bookId argument is passed to the private constructor as its currUrl. That constructor
     * hashes it with md5Encode16 to form the id used to locate chapter files.
     */
    public PageRenderer2(Context context, String bookId, String sourceId, List<NovelChapter> chapters, boolean isNeedLoadAll,
                         String lastBookUrl, String nextBookUrl) {
        this(context, CommUtils.getScreenWidth(context), CommUtils.getRealScreenHeight(context), bookId, sourceId, chapters, isNeedLoadAll, lastBookUrl, nextBookUrl);
    }

    /**
     * 初始化画笔、间距并计算文字区域
     */
    private PageRenderer2(Context mContext, int screenWidth, int screenHeight, String currUrl, String sourceId, List<NovelChapter> chaptersList, boolean isNeedLoadAll,
                          String lastBookUrl, String nextBookUrl) {
        // isNeedLoadAll is fixed here for the renderer's whole life and decides whether
        // loadAllContent builds the scroll-mode list.
        this.isNeedLoadAll = isNeedLoadAll;
        this.lastBookUrl = lastBookUrl;
        this.nextBookUrl = nextBookUrl;
        this.mContext = mContext;
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;
        //画笔的配置（设置之间与样式）
        mFontSize = CommUtils.dpToPxInt(SettingManager.getInstance().getFontSize(DETAULT_FONT_SIZE));
        // Fixed sizes in dp: the running header, the large chapter-name line and the smaller
        // chapter-number part of a first-page title.
        mTitleFontSize = CommUtils.dpToPxInt(13);
        mTitleFontSize2 = CommUtils.dpToPxInt(23);
        mTitleFontSize3 = CommUtils.dpToPxInt(17);
        mLineWidth = 3;
        // Must run before the visible width and height are worked out, because both read the pixel
        // margins set here.
        initSpaces();

        // For example, a 1080 px screen with 45 px side margins leaves 990 px of line width for
        // breakText.
        mVisibleWidth = mScreenWidth - (mHorizonSpaceSize * 2);


        // curBeginPos is still 0 at this point, so the first-page formula applies and 400 px extra
        // are reserved for the title block.
        calcVisibleHeight();

        // Line height is the font size plus the line gap. For example, 1395 px of height with 60
        // px text and a 15 px gap fits 18 lines.
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpaceSize);//可显示的行数


        rectF = new Rect(0, 0, mScreenWidth, mScreenHeight);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(mFontSize);
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.chapter_content_day));

        //标题
        mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setTextSize(mTitleFontSize);
        mTitlePaint.setColor(ContextCompat.getColor(ReadApp.getContext(), R.color.chapter_title_day));

        mTitlePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint2.setTextSize(mTitleFontSize2);
        mTitlePaint2.setStrokeWidth(mLineWidth);
        mTitlePaint2.setColor(ContextCompat.getColor(ReadApp.getContext(), R.color.chapter_title_day2));
        //测量文字宽度
        timeLen = (int) mTitlePaint.measureText("00:00");
        percentLen = (int) mTitlePaint.measureText("00.00%");
        pageLength = (int) mTitlePaint.measureText("00/00");
        //字体
        String fontName = SettingManager.getInstance().getReadFont();
        // Two fixed names map to the system typefaces. Any other name is loaded as "<name>.ttf"
        // from the font directory; if loading throws, the default typeface is used and the setting
        // is saved as the plain system font.
        Typeface typeface;
        switch (fontName) {
            case "系统（加粗）":
                typeface = Typeface.DEFAULT_BOLD;
                break;
            case "系统":
                typeface = Typeface.DEFAULT;
                break;
            default:
                try {
                    typeface = Typeface.createFromFile(String.format("%s%s%s.ttf", Constant.DIR_FONT, File.separator, fontName));
                } catch (Exception e) {
                    typeface = Typeface.DEFAULT;
                    SettingManager.getInstance().saveReadFont("系统");
                }
                break;
        }
        mPaint.setTypeface(typeface);
        mTitlePaint.setTypeface(typeface);
        // The large title paint is always bold, whatever reading font is chosen.
        mTitlePaint2.setTypeface(Typeface.DEFAULT_BOLD);
        this.currUrl = currUrl;
        // The chapter files are looked up by this hash of the URL, not by the URL itself.
        bookId = ReadApp.md5Encode16(currUrl);
        this.sourceId = sourceId;
        this.chaptersList = chaptersList;
    }

    /**
     * Each scale factor is read from SettingManager and saved straight back, so a default that was
     * returned also gets stored. It is then multiplied by its base size in dp; for example, a line
     * factor of 1.2 gives dpToPxInt(6).
     */
    private void initSpaces() {
        // 初始化配置参数
        indent = SettingManager.getInstance().getIndent(DEFAULT_INDENT);
        lineSpace = SettingManager.getInstance().getLineSpace(DEFAULT_LINE_SPACE);
        SettingManager.getInstance().saveLineSpace(lineSpace);
        mLineSpaceSize = CommUtils.dpToPxInt(lineSpace * DEFAULT_LINE_SPACE_SIZE);

        paraSpace = SettingManager.getInstance().getParaSpace(DEFAULT_PARA_SPACE);
        SettingManager.getInstance().saveParaSpace(paraSpace);
        mParaSpaceSize = CommUtils.dpToPxInt(paraSpace * DEFAULT_PARA_SPACE_SIZE);

        horizonSpace = SettingManager.getInstance().getHorizonSpace(DEFAULT_HORIZON_SPACE);
        SettingManager.getInstance().saveHorizonSpace(horizonSpace);
        //左右留出的间距 距离边界线
        mHorizonSpaceSize = CommUtils.dpToPxInt(horizonSpace * DEFAULT_HORIZON_SPACE_SIZE);

        verticalSpace = SettingManager.getInstance().getVerticalSpace(DEFAULT_VERTICAL_SPACE);
        SettingManager.getInstance().saveVerticalSpace(verticalSpace);
        // Top and bottom margins use the same formula; only the top one is later changed by
        // setTopMargin or setVerticalSpace.
        mVerticalSpaceSize = CommUtils.dpToPxInt(verticalSpace * DEFAULT_VERTICAL_SPACE_SIZE);//显示在屏幕上方的距离
        mVerticalBottomSpaceSize = CommUtils.dpToPxInt(verticalSpace * DEFAULT_VERTICAL_SPACE_SIZE);
    }

    /**
     * //如果是第一页就比非第一页要窄，要算上title的高度
     */
    private void calcVisibleHeight() {
        // 可用来画文字的宽、高;
        if (curBeginPos == 0) {//如果是第一页就比非第一页要窄，要算上title的高度
            // The first page reserves both title sizes plus a fixed 400 px block for the chapter
            // title; other pages reserve space for the running header only. For example, with a
            // 2000 px screen, 40 px margins, 40 px and 70 px title fonts and a 15 px line gap, the
            // first page gets 2000-80-110-15-400 = 1395 px and later pages get 2000-80-80-15 =
            // 1825 px.
            mVisibleHeight = mScreenHeight - mVerticalSpaceSize * 2
                    - (mTitleFontSize + mTitleFontSize2)//章节名称 章- 名称
                    - mLineSpaceSize  //间隙
                    - 400;

        } else {
            mVisibleHeight = mScreenHeight - mVerticalSpaceSize * 2
                    - mTitleFontSize * 2//章节名称
                    - mLineSpaceSize;
        }

    }

    public int getCurrentChapter() {
        return currentChapter;
    }

    /**
     * @param top:顶部
     */
    public void setTopMargin(int top) {
        // Adds a fixed 15 dp to the caller's inset and scales the sum by the vertical factor.
        // Visible height is not recomputed here; it changes at the next calcVisibleHeight, which
        // pageDown runs.
        mVerticalSpaceSize = (int) (verticalSpace * (top + CommUtils.dpToPxInt(15)));
    }

    /**
     * @param left:左侧边距
     */
    public void setLeftMargin(int left) {
        // Unlike setTopMargin, this updates the line width immediately, but lines already in
        // mLines keep their old breaks until the next layout.
        mHorizonSpaceSize = (int) (horizonSpace * (left + CommUtils.dpToPxInt(15)));
        mVisibleWidth = mScreenWidth - (mHorizonSpaceSize * 2);
    }

    /**
     * @param c 画布
     *          当前页没有数据时，从当前页开始位置重新排版一页
     */
    synchronized void draw(Canvas c) {
        if (mLines.isEmpty()) {
            curEndPos = curBeginPos;
            mLines = pageDown();
        }
        drawBackground(c);
        drawTextLines(c);
    }


    /**
     * Linear search comparing the whole paragraph text with each entry's full path; returns null
     * when nothing matches.
     */
    private EpubCoverPos getCoverByPath(String path) {
        for (EpubCoverPos coverPos : epubCoverPos) {
            if (coverPos.getFullPath().equals(path)) {
                return coverPos;
            }
        }
        return null;
    }

    public List<ScrollReadModel> getAllContent() {
        return allContent;
    }

    /**
     * Walks the chapter once from byte 0 with a local cursor, so the field curBeginPos of the page
     * on screen is left unchanged. It records every page start in pagePosList, counts pageSize,
     * and in scroll mode appends one model per paragraph or image to allContent. Page capacities
     * follow the same first-page and later-page height formulas as calcVisibleHeight.
     */
    private void loadAllContent(int currentChapter) {
        if (isNeedLoadAll) {
            allContent = new ArrayList<>();
            addChapterTitle(currentChapter);
        }
        pagePosList.clear();

        int visibleHeight = mScreenHeight - mVerticalSpaceSize * 2 - (mTitleFontSize2 + mTitleFontSize) - mLineSpaceSize - 400;
        int visibleHeight2 = mScreenHeight - mVerticalSpaceSize * 2 - mTitleFontSize * 2 - mLineSpaceSize;

        int pageLineCount = visibleHeight / (mFontSize + mLineSpaceSize);

        byte[] bytes = null;

        pageSize = 0;
        StringBuilder tempStr = new StringBuilder();
        EpubCoverPos coverPos = null;
        int curBeginPos = 0;
        int lineCount = 0;
        int totalHeight = 0;
        int topSpace = 0;
        while (curBeginPos < mbBufferLen) {// 获得一页的段落
            // The page-full test runs at the top of the loop, so the offset recorded is the start
            // of whatever follows the last line that fitted, which can be the middle of a
            // paragraph.
            if (lineCount != 0 && pageLineCount <= lineCount) {
                pagePosList.add(curBeginPos);
                pageSize++;
                visibleHeight = visibleHeight2;
                pageLineCount = visibleHeight / (mFontSize + mLineSpaceSize);
                lineCount = 0;
                totalHeight = 0;
            }
            // When the previous read stopped at the start of an image tag, the tag's full path is
            // used as this paragraph's text instead of reading the file. The matcher below then
            // recognises it as an image.
            if (coverPos != null) {
                bytes = coverPos.getFullPath().getBytes();
                coverPos = null;
            } else {
                Pair<byte[], EpubCoverPos> resultPair = readNextLine(curBeginPos);
                bytes = resultPair.first;
                coverPos = resultPair.second;
            }

            // Adds back the indent bytes that readNextLine skips at a paragraph start. In UTF-8 a
            // full-width space is 3 bytes, so indent 2 adds 0 bytes and indent 0 adds 6.
            curBeginPos += (bytes.length + (2 - indent) * "　".getBytes(Charset.forName(charset)).length);
            String paraStr = new String(bytes, Charset.forName(charset));
            // A CRLF becomes two spaces and a lone LF becomes one space. This keeps the text's
            // byte length equal to the file bytes, which the push-back of unread bytes below
            // depends on.
            String paragraph = paraStr.replaceAll("\r\n", "  ");
            paragraph = paragraph.replaceAll("\n", " ");
            Matcher matcher = imgPattern.matcher(paragraph);
            if (matcher.find()) {
                EpubCoverPos coverPos1 = getCoverByPath(paragraph);

                // An image takes its full height from the page, and a model of type 4 records its
                // local file and size. If no cover entry matches, the tag text is dropped without
                // adding any lines.
                if (coverPos1 != null) {
                    if (isNeedLoadAll && allContent != null) {
                        ScrollReadModel readModel = new ScrollReadModel(tempStr.toString(), curBeginPos);
                        readModel.setImagePath(coverPos1.getLocalFile());
                        readModel.setImageWidth(coverPos1.getWidth());
                        readModel.setImageHeight(coverPos1.getHeight());
                        readModel.setType(4);

                        ScrollReadModel contentModel = allContent.get(0);
                        readModel.setChapterNum(contentModel.getChapterNum());
                        readModel.setChapter(contentModel.getChapter());
                        readModel.setChapterTitle(contentModel.getChapterTitle());
                        readModel.setSpecial(contentModel.isSpecial());
                        allContent.add(readModel);
                    }

                    tempStr.setLength(0);
                    topSpace++;
                    //剩余的行高
                    int space = mVisibleHeight - totalHeight - coverPos1.getHeight();
                    pageLineCount = space / (mFontSize + mLineSpaceSize);
                    totalHeight += coverPos1.getHeight();
                }
            } else {
                // breakText returns how many characters fit in mVisibleWidth; each such prefix
                // becomes one line.
                while (paragraph.length() > 0) {
                    int leftPosition = mPaint.breakText(paragraph, true, mVisibleWidth, null);
                    if (leftPosition > paragraph.length()) {
                        break;
                    }
                    lineCount++;
                    // Text is collected, after simplified/traditional conversion, only when scroll
                    // content is being built; otherwise only lines are counted.
                    if (isNeedLoadAll) {
                        tempStr.append(change(paragraph.substring(0, leftPosition)));
                    }
                    paragraph = paragraph.substring(leftPosition);
                    // Stops in the middle of a paragraph once the page is full; the unread
                    // remainder is pushed back below.
                    if (pageLineCount <= lineCount) {
                        break;
                    }
                }

                if (isNeedLoadAll && allContent != null) {
                    ScrollReadModel readModel = new ScrollReadModel(tempStr.toString(), curBeginPos);
                    ScrollReadModel contentModel = allContent.get(0);
                    readModel.setChapterNum(contentModel.getChapterNum());
                    readModel.setChapter(contentModel.getChapter());
                    readModel.setChapterTitle(contentModel.getChapterTitle());
                    readModel.setSpecial(contentModel.isSpecial());
                    allContent.add(readModel);
                }
                tempStr.setLength(0);

                if (paragraph.length() != 0) {
                    // Moves the cursor back by the bytes not yet laid out. For example, a 30-byte
                    // remainder moves it back 30 bytes, so the next loop pass records that point
                    // as the next page start.
                    curBeginPos -= paragraph.getBytes(Charset.forName(charset)).length;
                }
                totalHeight += mParaSpaceSize;
                // Every paragraph costs one paragraph gap, and the budget becomes whole lines left
                // in the height, plus topSpace, the number of images seen so far. For example,
                // (1395 - 45) / 75 + 0 = 18 lines.
                pageLineCount = (visibleHeight - totalHeight) / (mFontSize + mLineSpaceSize) + topSpace;
            }
        }

        // A partly filled last page still counts, so pageSize is the size of pagePosList plus one
        // whenever the chapter produced any lines.
        if (lineCount > 0) {
            pageSize++;
        }
    }

    /**
     * Builds the type-1 title model at the head of allContent. Bracketed digit runs such as "[12]"
     * are removed first. A title containing 章 is split after its first 章, and whitespace, colons
     * and dots are removed from the rest: "第十章：归来" gives chapter "第十章" and title "归来". Titles
     * without 章 are marked special and kept whole.
     */
    private void addChapterTitle(int currentChapter) {
        ScrollReadModel chapterTitleModel = new ScrollReadModel(1);
        chapterTitleModel.setChapterNum(currentChapter);
        chapterTitleModel.setChapter(String.valueOf(currentChapter));
        String chapterTitle = getChaperTitle(currentChapter).replaceAll("[\\[]\\d+[]]", "");
        if (chapterTitle.contains("章")) {
            String chapterName = chapterTitle.substring(0, chapterTitle.indexOf("章") + 1);
            String chapterSub;
            if (chapterTitle.indexOf("章") + 1 < chapterTitle.length()) {
                chapterSub = chapterTitle.substring(chapterTitle.indexOf("章") + 1, chapterTitle.length()).replaceAll("[\\s:：.]", "");
            } else {
                chapterSub = " ";
            }
            chapterTitleModel.setChapter(chapterName);
            chapterTitleModel.setChapterTitle(chapterSub);
        } else {
            chapterTitleModel.setSpecial(true);
            chapterTitleModel.setChapterTitle(chapterTitle);
        }
        if (allContent != null) {
            chapterTitleModel.setChapterTitle(change(chapterTitleModel.getChapterTitle()));
            chapterTitleModel.setChapter(change(chapterTitleModel.getChapter()));
            allContent.add(chapterTitleModel);
        }
    }


    /**
     * Lays out one page forward from curEndPos and leaves curEndPos at the first byte not used.
     * Callers set curEndPos to the page start first, which is why so many methods rewind it to
     * curBeginPos before calling this.
     */
    private Vector<String> pageDown() {
        calcVisibleHeight();
        String strParagraph = "";
        Vector<String> lines = new Vector<String>();
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpaceSize);

        int totalHeight = 0;

        // Stops when the line budget is used up or the chapter bytes run out; an empty list is
        // returned only when curEndPos is already at the end.
        while (lines.size() < mPageLineCount && curEndPos < mbBufferLen) {// 获得一页的段落
            Pair<byte[], EpubCoverPos> resultPair = readNextLine(curEndPos);  // 获得一个段落
            byte[] nextParagraph = resultPair.first;
            // The cursor moves past the whole paragraph first, and any unread tail is subtracted
            // again after the line loop.
            curEndPos += nextParagraph.length;
            curEndPos += (2 - indent) * "　".getBytes(Charset.forName(charset)).length;
            strParagraph = new String(nextParagraph, Charset.forName(charset));
            String paragraph = strParagraph.replaceAll("\r\n", "  ");
            paragraph = paragraph.replaceAll("\n", " ");
            while (paragraph.length() > 0) {
                int nSize = mPaint.breakText(paragraph, true, mVisibleWidth, null);
                if (nSize > paragraph.length()) {
                    break;
                }
                lines.add(change(paragraph.substring(0, nSize)));

                paragraph = paragraph.substring(nSize);
                if (lines.size() >= mPageLineCount) {
                    break;
                }

            }
            // The "@" is appended even when the paragraph was cut at the end of the page. In that
            // case the gap is drawn after the page's last line.
            if (lines.size() >= 1) {
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "@");
            }
            if (paragraph.length() != 0) {
                curEndPos -= paragraph.getBytes(Charset.forName(charset)).length;
            }

            totalHeight += mParaSpaceSize;
            // The budget shrinks as paragraph gaps add up. For example, after two paragraphs with
            // a 15 px gap, (1395 - 30) / 75 = 18 lines.
            mPageLineCount = (mVisibleHeight - totalHeight) / (mFontSize + mLineSpaceSize);
        }
        return lines;
    }

    /**
     * 从下一页缓存中排版一页文字
     *
     * @return
     */
    private Vector<String> nextPageDown() {
        // Same line-breaking steps as pageDown, but reading from nextByteBuffer through
        // currNextEndPos; the loop bound is mbBufferLen, the length of the current chapter file.
        calcVisibleHeight();
        String strParagraph = "";
        Vector<String> lines = new Vector<String>();
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpaceSize);
        int totalHeight = 0;
        while (lines.size() < mPageLineCount && currNextEndPos < mbBufferLen) {// 获得一页的段落
            byte[] nextParagraph = readNextPageNextLine(currNextEndPos);
            currNextEndPos += nextParagraph.length;

            currNextEndPos += (2 - indent) * "　".getBytes(Charset.forName("utf-8")).length;
            strParagraph = new String(nextParagraph, Charset.forName(charset));
            String paragraph = strParagraph.replaceAll("\r\n", "  ");
            paragraph = paragraph.replaceAll("\n", " ");
            while (paragraph.length() > 0) {
                int nSize = mPaint.breakText(paragraph, true, mVisibleWidth, null);
                if (nSize > paragraph.length()) {
                    break;
                }
                lines.add(change(paragraph.substring(0, nSize)));

                paragraph = paragraph.substring(nSize);
                if (lines.size() >= mPageLineCount) {
                    break;
                }
            }
            if (lines.size() >= 1) {
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "@");
            }
            if (paragraph.length() != 0) {
                currNextEndPos -= paragraph.getBytes(Charset.forName(charset)).length;
            }

            totalHeight += mParaSpaceSize;
            mPageLineCount = (mVisibleHeight - totalHeight) / (mFontSize + mLineSpaceSize);
        }
        return lines;
    }

    /**
     * 绘制背景
     *
     * @param c
     */
    private void drawBackground(Canvas c) {
        // save and restore keep the canvas state used for the text drawn afterwards unchanged.
        c.save();
        if (mPageBackground != null) {//有背景图片时绘制背景图片
            c.drawBitmap(mPageBackground, null, rectF, null);
        } else {
            c.drawColor(Color.WHITE);//背景颜色
        }
        c.restore();
    }

    /**
     * 绘制文本
     *
     * @param c
     */
    private void drawTextLines(Canvas c) {
        // y is a text baseline. Each line moves it down by one line height before drawing, because
        // drawText places text above its baseline.
        int y = mVerticalSpaceSize;

        if (curBeginPos == 0)//如果是第一页就比非第一页要窄，要算上title的高度
        {
            // The first page drops below the title block and draws a rule 80 px above the first
            // line's base position. For example, with a 40 px margin and a 70 px title, y becomes
            // 510 and the rule is at 430.
            y += (mTitleFontSize2 + 400);
            c.drawLine(mHorizonSpaceSize, y - 80, c.getWidth() - mHorizonSpaceSize, y - 80, mTitlePaint2);
        } else {
            y += mTitleFontSize;
        }

        c.save();

        if (mLines.size() > 0) {
            for (String strLine : mLines) {
                y += (mLineSpaceSize + mFontSize);

                // Removes the paragraph marker added during layout and adds the paragraph gap
                // below that line.
                if (strLine.endsWith("@")) {
                    int endPos = strLine.length() - 1;
                    c.drawText(strLine.substring(0, endPos), mHorizonSpaceSize, y, mPaint);
                    y += mParaSpaceSize;
                } else {
                    c.drawText(strLine, mHorizonSpaceSize, y, mPaint);
                }
            }
        }
        // Cleared on every text draw, so an advert hit area is only reported after
        // setHasAdvert(true) is called again.
        setHasAdvert(false);
        c.restore();
    }

    /**
     * Reads one paragraph from nextByteBuffer the way readNextLine reads from byteBuffer, but
     * without looking for image positions.
     */
    private byte[] readNextPageNextLine(int curEndPos) {
        byte tmpB;
        int nReadLength = 0;
        int ignoreLen = 0;
        if (curEndPos < nextByteBuffer.limit()) {
            byte nextBytes[];//读出的一行数据
            int i = curEndPos;
            while (i < nextByteBuffer.limit()) {
                tmpB = nextByteBuffer.get(i);
                nReadLength++;
                if (tmpB == '\n') {
                    break;
                }
                i++;
            }
            // 段首按缩进设置跳过全角空格
            if (curEndPos == 0 || (curEndPos > 0 && curEndPos < nextByteBuffer.limit() && nextByteBuffer.get(curEndPos - 1) == '\n')) {
                ignoreLen = (2 - indent) * "　".getBytes(Charset.forName(charset)).length;
                nReadLength -= ignoreLen;
            }
            nextBytes = new byte[nReadLength];
            for (i = 0; i < nReadLength; i++) {
                int index = curEndPos + ignoreLen + i;
                if (index < nextByteBuffer.limit()) {
                    nextBytes[i] = nextByteBuffer.get(index);
                }
            }
            return nextBytes;
        } else {
            return new byte[0];
        }
    }

    /**
     * Compares exact byte start offsets. It is called for every byte readNextLine scans, so the
     * cost grows with bytes times images.
     */
    private EpubCoverPos findCover(long current) {
        for (EpubCoverPos coverPos : epubCoverPos) {
            if (coverPos.getStartPos() == current) {
                return coverPos;
            }
        }
        return null;
    }

    /**
     * Group 1 captures the value of the src attribute; group 0 is the whole tag.
     */
    private Pattern imgPattern = Pattern.compile("<img[^>]*src=\"([^\"]*(?:\"[^>]+\\})?)\"[^>]*>");
    /**
     * Rebuilt by findCoverPosition for each opened chapter; start and end offsets are byte
     * positions in the chapter charset.
     */
    private List<EpubCoverPos> epubCoverPos = new ArrayList<>();

    /**
     * Returns the bytes from curEndPos up to and including the next '\n'. It stops earlier, before
     * the byte where an image tag starts, and returns that image's entry as the second value;
     * otherwise the second value is null. An offset at or past the end gives an empty array.
     */
    private Pair<byte[], EpubCoverPos> readNextLine(int curEndPos) {
        byte tmpB;
        int nReadLength = 0;
        int ignoreLen = 0;
        EpubCoverPos coverPos = null;
        if (curEndPos < byteBuffer.limit()) {
            byte nextBytes[];//读出的一行数据
            int i = curEndPos;
            while (i < byteBuffer.limit()) {
                // The image check happens before the byte is counted, so the tag's first byte is
                // left for the next read.
                coverPos = findCover(i);
                if (coverPos != null) {
                    break;
                }
                tmpB = byteBuffer.get(i);
                nReadLength++;
                if (tmpB == '\n') {
                    break;
                }
                i++;
            }

            // 段首按缩进设置跳过全角空格
            if (curEndPos == 0 || (curEndPos > 0 && curEndPos < byteBuffer.limit() && byteBuffer.get(curEndPos - 1) == '\n')) {
                // At a paragraph start (offset 0, or the previous byte is '\n') it skips (2 -
                // indent) full-width spaces' worth of bytes without checking what they are. The
                // skip is capped at the read length. In UTF-8, indent 1 skips 3 bytes.
                ignoreLen = Math.min((2 - indent) * "　".getBytes(Charset.forName(charset)).length, nReadLength);
                nReadLength -= ignoreLen;
            }
            nextBytes = new byte[nReadLength];
            for (i = 0; i < nReadLength; i++) {
                int index = curEndPos + ignoreLen + i;
                if (index < byteBuffer.limit()) {
                    nextBytes[i] = byteBuffer.get(index);
                }
            }
            return new Pair<>(nextBytes, coverPos);
        } else {
            return new Pair<byte[], EpubCoverPos>(new byte[0], null);
        }

    }

    /**
     * 按设置进行简繁转换
     *
     * @param str
     * @return
     */
    private String change(String str) {
        // Reads the setting on every call. Unknown setting values and a converter IOException both
        // leave the text as it was.
        SettingManager settingManager = SettingManager.getInstance();
        String setting = settingManager.getS2TSetting();
        switch (setting) {
            case "text_default":
                return str;
            case "text_t2s":
                try {
                    str = JChineseConvertor.getInstance().t2s(str);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case "text_s2t":
                try {
                    str = JChineseConvertor.getInstance().s2t(str);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        return str;

    }

    public void setHasAdvert(boolean hasAdvert) {
        this.hasAdvert = hasAdvert;
    }

    /**
     * Reports a touch below the top of the advert strip. For example, with a 2000 px screen, a 40
     * px margin, a 150 px advert and a 3 dp adjustment of 9 px, the strip starts at 2000-181 =
     * 1819, so y = 1900 is a hit.
     */
    public Boolean getHasAdvert(MotionEvent event) {
        if (hasAdvert && AdvertBitmap != null) {
            int topY = mScreenHeight - (mVerticalSpaceSize + AdvertBitmap.getHeight() - CommUtils.dpToPxInt(3));
            if (event.getY() > topY) {
                return true;
            }
        }
        return false;
    }

    void drawChapterTiltle(Canvas c) {
        // Only the first page of a chapter gets the large title; every other page gets a one-line
        // running header in the small paint.
        int y = mVerticalSpaceSize;
        if (curBeginPos == 0)//如果是第一页就比非第一页要窄，要算上title的高度
        {
            String strChapter = getChaperTitle();
            strChapter = change(strChapter);
            String titleString, subTitle;
            if (TextUtils.isEmpty(strChapter)) {
                return;
            }
            strChapter = strChapter.replaceAll("[\\[]\\d+[]]", "");
            // Titles containing 章 are drawn in two lines: the number part in the smaller size,
            // then the name below it in the large size.
            if (strChapter.indexOf("章") != -1) {
                titleString = strChapter.substring(0, strChapter.indexOf("章") + 1);
                if (strChapter.indexOf("章") + 1 < strChapter.length()) {
                    subTitle = strChapter.substring(strChapter.indexOf("章") + 1, strChapter.length()).replaceAll("[\\s\\:\\：\\.]", "");
                } else {
                    subTitle = " ";
                }
            } else {
                if (TextUtils.isEmpty(strChapter)) {
                    return;
                }
                // A title without 章 is cut to the characters that fit in mVisibleWidth and drawn
                // in one line.
                int len = mTitlePaint2.breakText(strChapter, true, mVisibleWidth, null);
                if (len < strChapter.length()) {
                    strChapter = strChapter.substring(0, len);
                }
                c.save();
                c.drawText(strChapter, mHorizonSpaceSize, y + mTitleFontSize2, mTitlePaint2);
                c.restore();
                return;
            }
            if (TextUtils.isEmpty(titleString) || TextUtils.isEmpty(subTitle)) {
                return;
            }
            int len = mTitlePaint2.breakText(titleString, true, mVisibleWidth, null);
            mTitlePaint2.breakText(subTitle, true, mVisibleWidth, null);
            if (len < strChapter.length()) {
                titleString = titleString.substring(0, len);
            }
            c.save();
            // The size change is made on the shared paint and undone straight after, so that
            // mTitlePaint2 keeps its large size for later drawing.
            mTitlePaint2.setTextSize(mTitleFontSize3);
            c.drawText(titleString, mHorizonSpaceSize, y + mTitleFontSize2, mTitlePaint2);
            mTitlePaint2.setTextSize(mTitleFontSize2);
            // The second baseline sits one large line plus the line gap and 30 px below the first.
            // For example, 110 + 70 + 15 + 30 = 225.
            c.drawText(subTitle, mHorizonSpaceSize, (y + mTitleFontSize2) + mTitleFontSize2 + mLineSpaceSize + 30, mTitlePaint2);
            c.restore();
        } else {
            String strChapter = getChaperTitle();
            strChapter = change(strChapter);
            if (TextUtils.isEmpty(strChapter)) {
                return;
            }
            strChapter = strChapter.replaceAll("[\\[]\\d+[]]", "");
            if (TextUtils.isEmpty(strChapter)) {
                return;
            }
            // The running header is cut at the width where breakText stops, with no ellipsis.
            int len = mTitlePaint.breakText(strChapter, true, mVisibleWidth, null);
            if (len < strChapter.length()) {
                strChapter = strChapter.substring(0, len);
            }
            c.save();
            c.drawText(strChapter, mHorizonSpaceSize, y + mTitleFontSize, mTitlePaint);
            c.restore();
        }
    }

    public String getChaperTitle(int index) {
        // In web mode the title comes from the page listener for the current URL, and the index is
        // ignored.
        if (isNextWeb()) {
            return readPageListener.onChapterTitle(currUrl);
        }

        // The index is clamped to 1..size. With an empty list it clamps to 0, the range check
        // fails and "" is returned.
        if (index < 1) {
            index = 1;
        } else if (index > chaptersList.size()) {
            index = chaptersList.size();
        }

        if (index - 1 >= 0 && index - 1 <= chaptersList.size() - 1) {
            return chaptersList.get(index - 1).name;
        }
        return "";
    }

    public String getCurrBookId() {
        return bookId;
    }

    //获取章节名称str
    public String getChaperTitle() {
        // Unlike the indexed version, this writes the clamped value back to currentChapter; with
        // an empty list the field becomes 0.
        if (currentChapter < 1) {
            currentChapter = 1;
        }
        if (currentChapter > chaptersList.size()) {
            currentChapter = chaptersList.size();
        }

        if (currentChapter - 1 >= 0 && currentChapter - 1 <= chaptersList.size() - 1) {
            return chaptersList.get(currentChapter - 1).name;
        }
        return "";
    }

    //==============================================================================================
    // 绘制电池、页码和时间
    void drawReaderInfo(Canvas c) {
        c.save();

        // The battery bitmap is drawn at the left margin, with its bottom 3 dp below the footer
        // baseline.
        if (batteryBitmap != null) {//绘制电池的长尺寸的图形
            int itemHeight = mScreenHeight - (mVerticalBottomSpaceSize + batteryBitmap.getHeight() - CommUtils.dpToPxInt(3));
            c.drawBitmap(batteryBitmap, mHorizonSpaceSize, itemHeight, mTitlePaint);
        }
        //绘制拼接的页码str --------------------------
        if (chapterSize <= 0)
            chapterSize = 1;
        // Page number as current/total, centred using the width measured for "00/00", so longer
        // numbers extend to the right.
        String percentStr = String.format("%s/%s", currentPage, pageSize);
        c.drawText(percentStr, (mScreenWidth - pageLength) / 2, mScreenHeight - mVerticalBottomSpaceSize, mTitlePaint);
        //绘制时间str -------------
        Date currentTime = new Date(System.currentTimeMillis());
        // The clock is formatted on every footer draw, so it is current whenever the page is
        // redrawn.
        String strDate = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(currentTime);
        // Right-aligned using the width of "00:00". For example, 1080 - 45 - timeLen.
        c.drawText(strDate, mScreenWidth - (mHorizonSpaceSize) - timeLen, mScreenHeight - mVerticalBottomSpaceSize, mTitlePaint);
        c.restore();
    }


    /**
     * Top margin plus the large title size plus 5 px.
     */
    int getContentMargin() {
        return mVerticalSpaceSize + mTitleFontSize2 + 5;
    }

    /**
     * 向上一页
     * pageUp
     */
    private void pageUp() {
        // Walks backwards from curBeginPos one paragraph at a time and puts each paragraph's lines
        // in front of those already collected. Lines that overflow the budget are dropped from the
        // top, which moves curBeginPos forward, so the page found ends where the old page began.
        // The lines themselves are discarded; only the new start offset is kept.
        String strParagraph = "";
        Vector<String> lines = new Vector<String>();
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpaceSize);
        int totalHeight = 0;
        while (lines.size() < mPageLineCount && curBeginPos > 0) {
            Vector<String> paraLines = new Vector<String>();
            // pageUp adds no indent bytes back, unlike the forward layouts, and applies no text
            // conversion, because these lines are only used for counting.
            byte[] paraBuf = readPrevLine(curBeginPos); // 读取上一个段落的byte信息
            curBeginPos -= paraBuf.length;
            strParagraph = new String(paraBuf, Charset.forName(charset)); // 转化成相对的字符串信息
            strParagraph = strParagraph.replaceAll("\r\n", "  ");
            strParagraph = strParagraph.replaceAll("\n", " ");

            while (strParagraph.length() > 0) {
                int nSize = mPaint.breakText(strParagraph, true, mVisibleWidth, null);
                paraLines.add(strParagraph.substring(0, nSize));
                strParagraph = strParagraph.substring(nSize);
            }
            lines.addAll(0, paraLines);

            while (lines.size() > mPageLineCount) {
                // The byte length of a dropped line matches the file bytes because of the
                // one-to-one newline replacement above.
                curBeginPos += lines.get(0).getBytes(Charset.forName(charset)).length;
                lines.remove(0);
            }
            // Leaves curEndPos equal to the new start, ready for the pageDown call in prevPage
            // that lays the page out forward from there.
            curEndPos = curBeginPos;

            // The same shrinking budget as pageDown, using the current mVisibleHeight without
            // recomputing it.
            totalHeight += mParaSpaceSize;
            mPageLineCount = (mVisibleHeight - totalHeight) / (mFontSize + mLineSpaceSize);
        }


    }

    private Vector<String> pageLast() {
        // Jumps to the start of the last page recorded by loadAllContent. For a one-page chapter
        // the list is empty, and the curEndPos of 0 set by openBook is used instead.
        if (pagePosList.size() > 0) {
            curEndPos = pagePosList.get(pagePosList.size() - 1);
        }
        curBeginPos = curEndPos;
        calcVisibleHeight();
        String strParagraph = "";
        Vector<String> lines = new Vector<String>();
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpaceSize);
        int totalHeight = 0;

        while (lines.size() < mPageLineCount && curEndPos < mbBufferLen) {// 获得一页的段落
            Pair<byte[], EpubCoverPos> resultPair = readNextLine(curEndPos);  // 获得一个段落
            byte[] nextParagraph = resultPair.first;
            curEndPos += nextParagraph.length;

            curEndPos += (2 - indent) * "　".getBytes(Charset.forName(charset)).length;
            strParagraph = new String(nextParagraph, Charset.forName(charset));
            strParagraph = strParagraph.replaceAll("\r\n", "  ");
            strParagraph = strParagraph.replaceAll("\n", " ");


            while (strParagraph.length() > 0) {
                int nSize = mPaint.breakText(strParagraph, true, mVisibleWidth, null);
                if (nSize > strParagraph.length()) {
                    break;
                }
                lines.add(change(strParagraph.substring(0, nSize)));
                strParagraph = strParagraph.substring(nSize);
                if (lines.size() >= mPageLineCount) {
                    break;
                }
            }
            if (lines.size() >= 1) {
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "@");
            }
            if (strParagraph.length() != 0) {
                curEndPos -= strParagraph.getBytes(Charset.forName(charset)).length;
            }
            totalHeight += mParaSpaceSize;
            mPageLineCount = (mVisibleHeight - totalHeight) / (mFontSize + mLineSpaceSize);
        }

        // The page number is set directly to the total, because this path never counts pages one
        // by one.
        currentPage = pageSize;

        return lines;
    }

    /**
     * Returns the paragraph that ends at curEndPos. It walks back to the byte after the previous
     * '\n', ignoring a newline at curEndPos-1 that ends this paragraph itself. For example, with
     * "ab\ncd\n" and curEndPos 6, it stops at the '\n' at index 2 and returns the 3 bytes "cd\n".
     * When the walk reaches index 0 it reads from the start of the file.
     */
    private byte[] readPrevLine(int curEndPos) {
        byte[] bytes;
        byte tmpB;
        if (curEndPos - 1 < byteBuffer.limit()) {
            int i = curEndPos - 1;
            while (i > 0) {
                tmpB = byteBuffer.get(i);
                if (tmpB == '\n' && i != (curEndPos - 1)) {
                    i++;
                    break;
                }
                i--;

            }
            int readLength = curEndPos - i;
            bytes = new byte[readLength];
            for (i = 0; i < readLength; i++) {
                if (curEndPos - readLength + i >= byteBuffer.limit()) {
                    break;
                }
                bytes[i] = byteBuffer.get(curEndPos - readLength + i);
            }
            return bytes;
        } else {
            return new byte[0];
        }

    }

    /**
     * In web mode the answer depends only on whether the listener has a previous URL. A local book
     * has a previous page in any chapter after the first, or inside chapter 1 when not at its
     * start.
     */
    private boolean hasPrePage() {
        if (isNextWeb()) {
            return !TextUtils.isEmpty(readPageListener.onLastPage());
        } else {
            return currentChapter > 1 || (currentChapter == 1 && curBeginPos > 0);
        }
    }

    /**
     * 加载上页
     *
     * @return
     */
    ReaderStatus prevPage() {
        // The previous URL is fetched before the check and becomes lastBookUrl after it; in web
        // mode it is also the address opened for the previous chapter.
        String currUrl = readPageListener.onLastPage();
        if (!hasPrePage()) {
            return ReaderStatus.NO_PRE_PAGE;
        }
        lastBookUrl = currUrl;
        tempChapter = currentChapter;
        tempBeginPos = curBeginPos;
        tempEndPos = curEndPos;
        // At the start of a chapter it moves back one chapter and shows that chapter's last page.
        // If the chapter cannot be opened, the number is restored and a failure status is
        // returned.
        if (curBeginPos <= 0) {
            currentChapter--;
            if (openBook(currentChapter, currUrl, new int[]{0, 0}) == 0) {//根据参数加载章节文件
                onLoadChapterFailure(currentChapter);
                currentChapter++;
                return ReaderStatus.PRE_CHAPTER_LOAD_FAILURE;
            }
            mLines.clear();
            mLines = pageLast();
            onChapterChanged(currUrl);
        } else {
            mLines.clear();
            // Inside a chapter, pageUp finds where the previous page starts and pageDown then lays
            // it out forward from there.
            pageUp();
            mLines = pageDown();

            onPageChanged(currentChapter, --currentPage);
        }
        return ReaderStatus.LOAD_SUCCESS;
    }

    /**
     * Reopens the chapter from the snapshot and lays out the page from its saved start. Both ends
     * are set to the start because pageDown works out the end again.
     */
    void cancelPage() {
        currentChapter = tempChapter;
        curBeginPos = tempBeginPos;
        curEndPos = tempBeginPos;
        int[] pos = new int[]{tempBeginPos, tempBeginPos};
        if (openBook(currentChapter, currUrl, pos) == 0) {//打开本地章节
            onLoadChapterFailure(currentChapter);
            return;
        }
        mLines.clear();
        mLines = pageDown();
    }

    /**
     * Every chapter-loading and navigation path calls this, so the reader listener must already be
     * set.
     */
    private boolean isNextWeb() {
        return listener.isNetWebContent();
    }

    /**
     * Opens a chapter much like openBook, but only the local variable holds the chapter number, so
     * the currentChapter field is left unchanged. It also works out currentPage from the restored
     * start position. Returns 1 on success and 0 when the list is empty, the file is 10 bytes or
     * fewer, or an IOException occurs.
     */
    public int openPreBook(int currentChapter, String currUrl, int[] pos4Chapter) {

        String bookpath = "";
        String bookID = "";
        chapterSize = chaptersList.size();
        // A web book always reads its chapter-1 file, keyed by the hash of the URL given here.
        int chapter = isNextWeb() ? 1 : currentChapter;
        if (!isNextWeb()) {
            if (chapterSize <= 0) {
                return 0;
            }
            if (currentChapter > chapterSize) {
                currentChapter = chapterSize;
            }
            chapter = currentChapter;
        } else {
            chapter = 1;
        }
        if (isNextWeb()) {
            bookID = ReadApp.md5Encode16(currUrl);
            bookpath = getBookFile(bookID, bookID, chapter).getPath();
        } else {
            bookpath = getBookFile(bookId, sourceId, chapter).getPath();
        }
        // Finds the <img> tags and asks the listener to cache them. Any exception here is caught
        // and dropped, so the size check below still decides the result.
        try {
            String content = StringUtils.readFile2String(new File(bookpath), charset);
            findCoverPosition(content);
            Log.d(TAG, "openBook: ");
        } catch (Exception e) {
        }
        //读取章节byte信息
        File fileParaName = new File(bookpath);
        try {
            if (listener != null) {
                if (listener.getFilterRules() != null && listener.getFilterRules().size() > 0) {
                    byte[] filterContent = FileUtils.readFile2BytesByStream(fileParaName);
                    String filterStr = new String(filterContent, Charset.forName(charset));
                    List<Pair<Long, String>> rules = listener.getFilterRules();

                    if (rules != null && rules.size() > 0) {
                        for (Pair<Long, String> rule : rules) {
                            String str = filterStr.replaceAll(rule.second, "");
                            // A rule is reported to the listener only when its regex removed
                            // something, which shows up as a change in length.
                            if (str.length() != filterStr.length()) {
                                listener.filterRuleEffect(rule.first);
                            }
                            filterStr = str;
                        }
                    }

                    // The filtered text replaces the file on disk in the same charset, so the map
                    // below and every later open see the filtered bytes.
                    fileParaName.delete();
                    try (FileOutputStream out = new FileOutputStream(fileParaName)) {
                        out.write(filterStr.getBytes(Charset.forName(charset)));
                    }
                }
            }

            long filesize = fileParaName.length();
            // Files of 10 bytes or fewer are treated as missing or not yet downloaded.
            if (filesize > 10) {
                if (isNextWeb()) {
                    this.currUrl = currUrl;
                    bookId = bookID;
                    sourceId = bookID;
                }
                mbBufferLen = (int) filesize;
                // A memory mapping stays valid after the channel is closed, so the file can be
                // closed straight away by try-with-resources.
                try (RandomAccessFile raf = new RandomAccessFile(fileParaName, "r")) {
                    byteBuffer = raf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, mbBufferLen);
                }
                // pos4Chapter holds the start and end byte offsets, in that order; { 0, 0 } opens
                // at the start of the chapter.
                curBeginPos = pos4Chapter[0];
                curEndPos = pos4Chapter[1];
                mLines.clear();
                loadAllContent(chapter);
                // Must follow loadAllContent, which fills the pagePosList that calcCurrentPage
                // searches.
                currentPage = calcCurrentPage();
            } else {//章节缓存文件不存在或内容过短
                return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }

        return 1;
    }

    public String getCurrUrl() {
        return currUrl;
    }

    /**
     * Set once by the constructor. It decides whether loadAllContent creates allContent and
     * collects line text.
     */
    private boolean isNeedLoadAll = false;

    /**
     * Byte offsets come from encoding the text before each match in the chapter charset. For
     * example, a tag after 10 CJK characters in UTF-8 starts at byte 30. The finished list is
     * handed to the listener to cache the images.
     */
    private void findCoverPosition(String content) throws Exception {
        epubCoverPos.clear();
        Matcher matcher = imgPattern.matcher(content);
        while (matcher.find()) {
            String src = matcher.group(1);

            long staPosition = content.substring(0, matcher.start()).getBytes(charset).length;
            long endPosition = staPosition + matcher.group(0).getBytes(charset).length;
            epubCoverPos.add(new EpubCoverPos(src, matcher.group(0), staPosition, endPosition, null, 0, 0, ""));
        }
        //下载图片至本地
        listener.cacheImage(epubCoverPos);
    }

    /**
     * 打开指定章节的内容
     */
    public int openBook(int currentChapter, String currUrl, int[] pos4Chapter) {
        // Chapter 0 is treated as 1. The number is stored in the field and then clamped to the
        // size of the chapter list, or forced to 1 for a web book.
        currentChapter = currentChapter == 0 ? 1 : currentChapter;
        String bookpath = "";
        String bookID = "";
        this.currentChapter = currentChapter;
        chapterSize = chaptersList.size();//每次都是本地集合的最新数据（章节目录）
        if (isNextWeb()) {//如果是网络小说的话，将当前章节强制设置为1
            this.currentChapter = 1;
            currentChapter = 1;
        } else {
            if (this.currentChapter > chapterSize) {//如果当前的章节大于章节总数的话，重新设置一下，非法安全保护
                this.currentChapter = chapterSize;
            }
        }
        // For a local book an empty chapter list fails before any file is opened.
        if (!isNextWeb() && chapterSize <= 0) {
            return 0;
        }
        //章节文件的全路径
        if (isNextWeb()) {
            bookID = ReadApp.md5Encode16(currUrl);
            bookpath = getBookFile(bookID, bookID, currentChapter).getPath();
        } else {
            bookpath = getBookFile(bookId, sourceId, this.currentChapter).getPath();
        }
        try {
            String content = StringUtils.readFile2String(new File(bookpath), charset);
            findCoverPosition(content);
            Log.d(TAG, "openBook: ");
        } catch (Exception e) {
        }
        //读取章节byte信息
        File fileParaName = new File(bookpath);
        try {
            if (listener != null) {
                if (listener.getFilterRules() != null && listener.getFilterRules().size() > 0) {
                    byte[] filterContent = FileUtils.readFile2BytesByStream(fileParaName);
                    String filterStr = new String(filterContent, Charset.forName(charset));
                    List<Pair<Long, String>> rules = listener.getFilterRules();

                    if (rules != null && rules.size() > 0) {
                        for (Pair<Long, String> rule : rules) {
                            // Every rule is reported to the listener whether or not it matched,
                            // unlike openPreBook.
                            filterStr = filterStr.replaceAll(rule.second, "");
                            listener.filterRuleEffect(rule.first);
                        }
                    }
                    fileParaName.delete();
                    try (FileOutputStream out = new FileOutputStream(fileParaName)) {
                        out.write(filterStr.getBytes(Charset.forName(charset)));
                    }
                }
            }

            long filesize = fileParaName.length();
            if (filesize > 10) {     // 如果该章节对应于本小说缓存集合里面的章节的大小大于10的话，说明名字什么的都对
                if (isNextWeb()) {
                    this.currUrl = currUrl;
                    bookId = ReadApp.md5Encode16(currUrl);
                    sourceId = ReadApp.md5Encode16(currUrl);
                }
                mbBufferLen = (int) filesize;
                try (RandomAccessFile raf = new RandomAccessFile(fileParaName, "r")) {
                    byteBuffer = raf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, mbBufferLen);
                }
                // Only the byte window is restored here, not currentPage; callers such as nextPage
                // and prevPage set the page number themselves.
                curBeginPos = pos4Chapter[0];
                curEndPos = pos4Chapter[1];
                mLines.clear();
                loadAllContent(this.currentChapter);
            } else {//章节缓存文件不存在或内容过短
                return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }

        return 1;
    }

    /**
     * A start offset equal to entry i means page i+2, because the list begins with page 2. Any
     * other offset, including 0, gives page 1. For example, with [1200, 2500], an offset of 2500
     * gives page 3.
     */
    private int calcCurrentPage() {
        int page = 1;
        for (Integer pos : pagePosList) {
            if (curBeginPos == pos) {
                return page + 1;
            }
            page++;
        }
        return 1;
    }

    private void onLoadChapterFailure(int chapterIndex) {
        if (listener != null) {
            listener.onLoadChapterFailure(chapterIndex);
        }
    }

    /**
     * A web book always resolves to chapter 1. A readable file of more than 10 bytes also switches
     * the shared charset to the one detected for it.
     */
    private File getBookFile(String bookId, String sourceId, int chapterIndex) {
        File file = ReaderUtils.getChapterFile(bookId, sourceId, isNextWeb() ? 1 : chapterIndex);
        if (file != null && file.length() > 10) {
            charset = ReaderUtils.getCharset(file.getAbsolutePath());
        }
        return file;
    }

    /**
     * A web book first reports its new URL, then the chapter index. Progress is saved as 0, 0 when
     * the page reaches the end of the file, so that reopening starts at the beginning.
     */
    private void onChapterChanged(String currUrl) {
        if (isNextWeb()) {
            listener.onChapterChanged(currUrl);
        }
        listener.onChapterChanged(currentChapter);
        if (curEndPos >= mbBufferLen) {
            listener.onSaveReadProgress(bookId, currentChapter, 0, 0);
        } else {
            listener.onSaveReadProgress(bookId, currentChapter, curBeginPos, curEndPos);
        }
    }

    /**
     * Order is chapter, start offset, end offset; the last two match the pos4Chapter argument of
     * openBook.
     */
    public int[] getPosition() {
        return new int[]{currentChapter, curBeginPos, curEndPos};
    }

    /**
     * The page number is reported unchanged even though the text may now break differently.
     */
    void setIndent(int indent) {
        this.indent = indent;
        // The end offset is rewound to the page start so that pageDown re-lays the same page with
        // the new setting.
        curEndPos = curBeginPos;
        mLines = pageDown();
        onPageChanged(currentChapter, currentPage);
        SettingManager.getInstance().saveIndent(indent);
    }

    float getLineSpace() {
        return lineSpace;
    }

    /**
     * Recomputes the line gap from its 5 dp base; for example, a factor of 1.4 gives dpToPxInt(7).
     * Both the visible height and the line count depend on it, so they are worked out again before
     * relaying from the current start.
     */
    void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
        mLineSpaceSize = CommUtils.dpToPxInt(DEFAULT_LINE_SPACE_SIZE * lineSpace);
        calcVisibleHeight();

        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpaceSize);//可显示的行数
        curEndPos = curBeginPos;
        mLines = pageDown();
        onPageChanged(currentChapter, currentPage);
        SettingManager.getInstance().saveLineSpace(lineSpace);
    }

    float getParaSpace() {
        return paraSpace;
    }

    /**
     * The paragraph gap only enters the per-paragraph budget in pageDown, so the visible height
     * does not need recomputing here.
     */
    void setParaSpace(float paraSpace) {
        this.paraSpace = paraSpace;
        mParaSpaceSize = CommUtils.dpToPxInt(DEFAULT_PARA_SPACE_SIZE * paraSpace);
        curEndPos = curBeginPos;
        mLines = pageDown();
        onPageChanged(currentChapter, currentPage);
        SettingManager.getInstance().saveParaSpace(paraSpace);
    }

    float getVerticalSpace() {
        return verticalSpace;
    }

    /**
     * This replaces any inset set by setTopMargin; the bottom margin keeps its initial value.
     */
    void setVerticalSpace(float verticalSpace) {
        this.verticalSpace = verticalSpace;
        mVerticalSpaceSize = CommUtils.dpToPxInt(DEFAULT_VERTICAL_SPACE_SIZE * verticalSpace);//显示在屏幕上方的距离
        calcVisibleHeight();

        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpaceSize);//可显示的行数
        curEndPos = curBeginPos;
        mLines = pageDown();
        onPageChanged(currentChapter, currentPage);
        SettingManager.getInstance().saveVerticalSpace(verticalSpace);
    }

    float getHorizonSpace() {
        return horizonSpace;
    }

    /**
     * A new width changes where breakText splits lines, so the page is laid out again from its
     * start.
     */
    void setHorizonSpace(float horizonSpace) {
        this.horizonSpace = horizonSpace;
        mHorizonSpaceSize = CommUtils.dpToPxInt(DEFAULT_HORIZON_SPACE_SIZE * horizonSpace);
        mVisibleWidth =
                mScreenWidth - mHorizonSpaceSize * 2;
        curEndPos = curBeginPos;
        mLines = pageDown();
        onPageChanged(currentChapter, currentPage);
        SettingManager.getInstance().saveHorizonSpace(horizonSpace);
    }

    /**
     * Both title paints share one colour; the body text colour is set separately.
     */
    void setFontColor(int colorContent, int colorTitle) {
        mPaint.setColor(colorContent);
        mTitlePaint.setColor(colorTitle);
        mTitlePaint2.setColor(colorTitle);
    }

    int getFontSize() {
        return mFontSize;
    }

    /**
     * The pixel size drives layout, while the dp value is what gets saved.
     */
    void setFontSize(int fontSize) {
        mFontSize = CommUtils.dpToPxInt(fontSize);
        mPaint.setTextSize(mFontSize);
        mPageLineCount = mVisibleHeight / (mFontSize + mLineSpaceSize);//可显示的行数
        curEndPos = curBeginPos;
        mLines = pageDown();
        onPageChanged(currentChapter, currentPage);
        SettingManager.getInstance().saveFontSize(fontSize);
    }

    /**
     * Stops only when the page end has reached the end of the file and there is no next chapter.
     * Inside a chapter, the new page starts where the old one ended.
     */
    ReaderStatus nextPage() {
        String nextBookUrl = readPageListener.onNextPage();

        if (curEndPos >= mbBufferLen && !hasNextPage()) {
            return ReaderStatus.NO_NEXT_PAGE;
        }
        this.nextBookUrl = nextBookUrl;
        tempChapter = currentChapter;
        tempBeginPos = curBeginPos;
        tempEndPos = curEndPos;
        // At the end of a chapter the next chapter is opened at its start. If it cannot be opened,
        // the chapter and window are restored from the snapshot. currentPage is set to 0 so that
        // the increment below shows page 1.
        if (curEndPos >= mbBufferLen) {
            currentChapter++;
            if (openBook(currentChapter, nextBookUrl, new int[]{0, 0}) == 0) {
                onLoadChapterFailure(currentChapter);
                currentChapter--;
                curBeginPos = tempBeginPos;
                curEndPos = tempEndPos;
                return ReaderStatus.NEXT_CHAPTER_LOAD_FAILURE;
            }
            currentPage = 0;
        } else {
            curBeginPos = curEndPos;
        }
        mLines.clear();
        mLines = pageDown();
        onPageChanged(currentChapter, ++currentPage);
        return ReaderStatus.LOAD_SUCCESS;
    }

    /**
     * Opens the next chapter at its start but lays out no lines. openBook empties mLines, so the
     * next draw lays out the first page.
     */
    public ReaderStatus loadNextChapter() {
        String nextBookUrl = readPageListener.onNextPage();
        if (isNextWeb()) {
            if (TextUtils.isEmpty(nextBookUrl)) {
                return ReaderStatus.NO_NEXT_PAGE;
            }
        } else {
            if (!hasNextPage()) {
                return ReaderStatus.NO_NEXT_PAGE;
            }
        }

        currentChapter++;
        if (openBook(currentChapter, nextBookUrl, new int[]{0, 0}) == 0) {
            onLoadChapterFailure(currentChapter);
            currentChapter--;
            return ReaderStatus.NEXT_CHAPTER_LOAD_FAILURE;
        }
        onChapterChanged(nextBookUrl);
        return ReaderStatus.LOAD_SUCCESS;
    }

    /**
     * Uses the chapter passed in rather than the field. openPreBook leaves the currentChapter
     * field unchanged.
     */
    public ReaderStatus loadPreChapter(int currentChapter) {
        String nextBookUrl = readPageListener.onLastPage();
        if (isNextWeb()) {
            if (TextUtils.isEmpty(nextBookUrl)) {
                return ReaderStatus.NO_PRE_PAGE;
            }
        } else {
            if (currentChapter == 1) {
                return ReaderStatus.NO_PRE_PAGE;
            }
        }

        if (openPreBook(currentChapter - 1, nextBookUrl, new int[]{0, 0}) == 0) {
            onLoadChapterFailure(currentChapter - 1);
            return ReaderStatus.PRE_CHAPTER_LOAD_FAILURE;
        }
        onChapterChanged(nextBookUrl);
        return ReaderStatus.LOAD_SUCCESS;
    }

    /**
     * Lays out the following page to read its text, then puts the window back. It still overwrites
     * the temp snapshot used by cancelPage, along with mVisibleHeight and mPageLineCount. Returns
     * "" at the end of a chapter, and the result still contains the "@" paragraph markers.
     */
    String readNextPage() {
        if (!hasNextPage()) {
            return "";
        }

        tempChapter = currentChapter;
        tempBeginPos = curBeginPos;
        tempEndPos = curEndPos;

        if (curEndPos >= mbBufferLen) {
            mNextLines.clear();
        } else {
            curBeginPos = curEndPos;
            mNextLines.clear();
            mNextLines = pageDown();
            curBeginPos = tempBeginPos;
            curEndPos = tempEndPos;
        }
        if (mNextLines != null) {
            StringBuilder builder = new StringBuilder();
            for (String line : mNextLines) {
                builder.append(line);
            }
            return builder.toString();
        }

        return "";
    }

    /**
     * For a local book this only asks whether a later chapter exists; nextPage combines it with
     * the end-of-file check.
     */
    boolean hasNextPage() {
        if (isNextWeb()) {
            return !TextUtils.isEmpty(readPageListener.onNextPage());
        } else {
            return currentChapter < chaptersList.size();
        }
    }

    /**
     * Every page change also saves the reading progress with the current byte window.
     */
    private void onPageChanged(int chapterIndex, int page) {
        if (listener != null) {
            listener.onPageChanged(chapterIndex, page);
            listener.onSaveReadProgress(bookId, currentChapter, curBeginPos, curEndPos);
        }
    }

    /**
     * Joins the first two lines without a separator, keeping any "@" markers.
     */
    String getTwoLines() {
        if (mLines == null || mLines.isEmpty()) {
            return "";
        }
        String str = mLines.get(0);
        if (mLines.size() > 1) {
            str += mLines.get(1);
        }
        return str;
    }

    String getPageContent() {
        if (mLines != null) {
            StringBuilder builder = new StringBuilder();
            for (String line : mLines) {
                builder.append(line);
            }
            return builder.toString();
        }
        return null;
    }

    public int getFileSize() {
        return mbBufferLen;
    }


    /**
     * This is the byte span of the page plus one, not a page count. For example, offsets 1000 to
     * 1600 give 601.
     */
    int getPageSize() {
        return curEndPos - curBeginPos + 1;
    }

    /**
     * Progress is the page end divided by the file length. For example, 1500 of 6000 bytes gives
     * 0.25.
     */
    double getPercent() {
        if (mbBufferLen == 0) {
            return 0.0;
        }
        return curEndPos * 1.0 / mbBufferLen;
    }

    /**
     * Moves the end offset to the target and then turns pages. For a non-zero target, the first
     * nextPage starts a page at the target, which may be in mid-paragraph. prevPage then finds the
     * start of the page before it by laying out backwards, and the last nextPage starts where
     * forward layout from that start ends.
     */
    public void setPercent(double percent) {
        curEndPos = (int) (mbBufferLen * percent);
        if (curEndPos == 0) {
            nextPage();
        } else {
            nextPage();
            prevPage();
            nextPage();
        }

    }

    /**
     * The renderer takes over the bitmap: recyclePageBackgroumd and recycle call recycle() on it.
     */
    void setBackgroudBitmap(Bitmap bitmap) {
        mPageBackground = bitmap;
    }

    /**
     * Must be set before any chapter is opened; isNextWeb and findCoverPosition call it without a
     * null check.
     */
    public void setReaderListener(ReaderListener listener) {
        this.listener = listener;
    }

    public void setReadPageListener(ReadPageListener pageListener) {
        this.readPageListener = pageListener;
    }

    int getBattery() {
        return battery;
    }

    /**
     * Each call inflates a view and makes a new bitmap, replacing and recycling the previous one.
     */
    void setBattery(int battery) {
        this.battery = battery;
        convertBatteryBitmap();
    }

    /**
     * Inflates the battery ProgressBar, picks the night or day drawable, and forces it to exactly
     * 26x14 dp. It then lays the bar out and copies its drawing cache into a new bitmap. The old
     * bitmap is recycled before it is replaced, and the cache is destroyed afterwards.
     */
    private void convertBatteryBitmap() {
        ProgressBar bar = (ProgressBar) LayoutInflater.from(mContext).inflate(R.layout.layout_battery_progress, null);
        int battreyResId = SettingManager.getInstance().isNightMode() ? R.drawable.seekbar_battery_night_bg : R.drawable.seekbar_battery_bg;
        bar.setProgressDrawable(ContextCompat.getDrawable(mContext, battreyResId));
        bar.setProgress(battery);
        bar.setDrawingCacheEnabled(true);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(CommUtils.dpToPxInt(26), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(CommUtils.dpToPxInt(14), View.MeasureSpec.EXACTLY);
        bar.measure(widthSpec, heightSpec);
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        bar.buildDrawingCache();
        if (batteryBitmap != null && !batteryBitmap.isRecycled()) {
            batteryBitmap.recycle();
            batteryBitmap = null;
        }
        batteryBitmap = Bitmap.createBitmap(bar.getDrawingCache());
        bar.setDrawingCacheEnabled(false);
        bar.destroyDrawingCache();
    }


    /**
     * Drawing after this still works: the background falls back to white, and the battery is
     * skipped until setBattery runs again.
     */
    void recycle() {
        recyclePageBackgroumd();
        if (batteryBitmap != null && !batteryBitmap.isRecycled()) {
            batteryBitmap.recycle();
        }
        batteryBitmap = null;
        if (AdvertBitmap != null && !AdvertBitmap.isRecycled()) {
            AdvertBitmap.recycle();
        }
        AdvertBitmap = null;
    }

    void recyclePageBackgroumd() {
        if (mPageBackground != null && !mPageBackground.isRecycled()) {
            mPageBackground.recycle();
        }
        mPageBackground = null;
    }
}
