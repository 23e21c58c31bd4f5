/*
 * Displays a paged novel and turns touches into reading actions. A PageRenderer lays out the
 * chapter and paints pages into three screen-sized bitmaps (current, next and loading), and onDraw
 * clips and stacks them through drawing hooks that subclasses supply, together with handleEvent
 * for page turns. onTouchEvent gives priority in turn to the help overlay, an active text
 * selection, the shown bar and auto-scroll before passing the rest to the subclass; a 600 ms hold
 * instead opens a tapped image or selects the touched paragraph, whose handles selectStartMove and
 * selectEndMove then adjust. Auto-scroll is a self-reposting message loop that advances moveY, the
 * boundary between the next page above and the current page below. Most setting changes repaint
 * the bitmaps only after init's first chapter open has set isPrepared, and recycle, run on detach,
 * stops both handlers and frees the page bitmaps.
 */
package com.android.read.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.util.Pair;

import com.android.read.R;
import com.android.read.reader.model.NovelChapter;
import com.android.read.reader.model.TextLine;
import com.android.read.utils.CommUtils;
import com.android.read.utils.NovelManager;
import com.android.read.utils.ReadApp;
import com.android.read.utils.ReaderUtils;
import com.android.read.utils.SettingManager;
import com.melmezo.core.listener.DialogAction;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Subclasses provide the page-turn look and gestures through drawCurrentPage, drawNextPage,
 * drawCurrentPageShadow, handleEvent, abortAnimation and restoreAnimation, and may override
 * calcPoints, drawCurrentPageBack, startAnimation, isNeedLoadAllContent, onClick and onLongClick
 * to add to the fixed drawing order in onDraw.
 */
public abstract class BaseReadView extends View {

    private static final String TAG = "ReadWidget";
    /**
     * Bounds for step, the auto-scroll speed. speedUp and speedDown clamp to them, so the advance
     * per tick of step * 0.3 pixels ranges from 0.3 px at STEP_MIN to 12 px at STEP_MAX.
     */
    public static final int STEP_MIN = 1;
    public static final int STEP_MAX = 40;
    /**
     * Position of the last ACTION_DOWN, cut to whole pixels by the int casts in onTouchEvent; drag
     * offsets and the click-distance test are measured from it.
     */
    protected float downX, downY;
    /**
     * Replaced in the constructor by the scaled touch slop, so 10 only holds until then; during
     * auto-scroll an ACTION_UP within this distance on both axes counts as a click.
     */
    protected float CLICK_DIS_OFFSET = 10f;

    /**
     * Screen fractions that drawHelpTips uses to outline the tap zones. On a 1080 x 1920 screen
     * the page separator sits at x = 270, the top zone ends near y = 213 and the bottom zone
     * starts near y = 1707; onTouchEvent uses TOUCH_AREA_TOP for the bar-area test.
     */
    protected static final float PAGE_SEP_LINE = 1/4f;
    protected static final float TOUCH_AREA_TOP = 1/9f;
    protected static final float TOUCH_AREA_BOTTOM = 8f/9;
    protected static final float TOUCH_CANCEL_OFFSET = 1/12f;
    /**
     * Longest time in milliseconds between down and up for an auto-scroll tap to go to onClick; a
     * longer still press goes to onLongClick.
     */
    protected static final int CLICK_TIME_OFFSET = 600;

    /**
     * Fractions of width and height for the centre zone drawn when isAllAreaFlip is false; on 1080
     * x 1920 this is the box from (270, 480) to (810, 1200).
     */
    protected static final float CENTER_AREA_LEFT = 0.25f;
    protected static final float CENTER_AREA_TOP = 0.25f;
    protected static final float CENTER_AREA_RIGHT = 0.75f;
    protected static final float CENTER_AREA_BOTTOM = 0.625f;

    /**
     * Finger offset from the down point, zeroed on each ACTION_DOWN and by resetTouchPoint. The
     * auto-scroll clip paths and line add touchMoveY to moveY, so a drag shifts the boundary live,
     * and drawMoveCurrent reads touchMoveX to choose between the loading and current bitmaps.
     */
    protected float touchMoveX = 0;
    protected float touchMoveY = 0;

    /**
     * Width comes from getScreenWidth and height from getRealScreenHeight; the page bitmaps, clip
     * paths and the moveY range all use these two values.
     */
    protected int mScreenWidth, mScreenHeight;
    protected PageRenderer pageRenderer = null;

    protected ReaderListener listener;
    /**
     * Set only in init's success callback. It keeps init from running twice and gates the repaint
     * in most setters and in updateBattery and updateTime.
     */
    public boolean isPrepared = false;

    /**
     * The current and next bitmaps hold rendered pages that onDraw composes; the loading bitmap
     * receives a "Loading..." caption on the first onDraw and stands in for a page while the
     * renderer is loading content. Each canvas draws into the bitmap of the same name.
     */
    protected Bitmap mCurrPageBitmap, mNextPageBitmap, mLoadingPageBitmap;
    protected Canvas mCurrPageCanvas, mNextPageCanvas, mLoadingPageCanvas;
    /**
     * Auto-scroll boundary in pixels from the top: the next page shows above it and the current
     * page below. updateMove keeps it in 0..mScreenHeight and wraps it to 0 on reaching the
     * bottom.
     */
    private float moveY = 0;
    protected Scroller mScroller;
    private GradientDrawable lineDrawable;
    /**
     * Auto-scroll speed, restored from SettingManager in the constructor and saved again on every
     * speedUp or speedDown.
     */
    private int step = 1;
    /**
     * Delay in milliseconds between auto-scroll ticks.
     */
    private int timeInterval = 10;
    /**
     * isAutoPlay is true from startMove until stopMove or recycle. isPlayPaused stops updateMove
     * from advancing and reposting. isAutoPlayOptionShow is set by pauseMove; while it is set,
     * lifting a finger in auto-scroll neither commits the drag nor resumes scrolling.
     */
    private boolean isAutoPlay = false;
    private boolean isPlayPaused = false;
    private boolean isAutoPlayOptionShow = false;
    /**
     * Created on the first startMove and set back to null by stopMove and recycle, so resumeMove
     * posts nothing once scrolling has stopped.
     */
    private AutoPlayHandler handler;
    /**
     * Holds the view through a WeakReference, so queued messages do not keep the view alive. Each
     * message 0 runs one updateMove tick, and the loop continues only because updateMove posts the
     * next message; if the view has been collected the message is dropped and the loop ends.
     */
    private static class AutoPlayHandler extends Handler {
        private WeakReference<BaseReadView> weakref;

        AutoPlayHandler(BaseReadView p){
            weakref = new WeakReference<BaseReadView>(p);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0 :
                    BaseReadView p = weakref.get();
                    if (p != null) {
                        p.updateMove();
                    }
                    break;
            }
        }
    }
    /**
     * Reused on every frame by drawMoveNext and drawMoveCurrent; each call resets its path before
     * building the clip region.
     */
    protected Path mNextPath, mCurrPath;
    /**
     * Derived from currUrl by ReadApp.md5Encode16 in the constructor. bookId keys the saved read
     * progress, and both ids locate cached chapter files in init's failure path.
     */
    protected String bookId;
    protected String sourceId;
    protected String currUrl;
    /**
     * While true, touches outside the top zone are consumed without reaching handleEvent, and so
     * are top-zone touches that arrive while content is loading.
     */
    protected boolean startTranslating;
    /**
     * Wall-clock times of the last down and up; their difference is the press length compared with
     * CLICK_TIME_OFFSET.
     */
    protected long downTime = 0, upTime = 0;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; updateBattery and updateTime skip
     * their repaint during that time.
     */
    protected boolean isTouching = false;
    protected boolean isCancel = false;
    /**
     * Decided on each ACTION_DOWN: whether the gesture began in the top ninth of the screen. It
     * then holds for the rest of that gesture.
     */
    private boolean isTouchTop = false;
    protected boolean isClickBottom = false;
    protected boolean isClickCenter = false;
    /**
     * While true every touch is consumed, and an ACTION_UP calls onFlip unless content is loading.
     */
    private boolean isBarShow = false;
    /**
     * Chooses which tap-zone layout drawHelpTips draws.
     */
    protected boolean isAllAreaFlip = false;
    /**
     * Holds the scaled touch slop in pixels; onTouchEvent compares it with the absolute movement
     * on each axis separately.
     */
    protected int slopSquare;
    /**
     * When true and a listener is set, startTranslate hands the chapter text to the listener after
     * chapter loads.
     */
    protected boolean autoTranslate;

    protected boolean hasPrevLoad = false;
    protected boolean hasNextLoad = false;
    /**
     * Loaded lazily by setHelpShow(true) and read by drawHelpTips, which dereferences them without
     * checks.
     */
    private Bitmap mHelpMenu, mHelpPrev, mHelpNext;
    private Rect mHelpRect;
    private Paint mHelpPaint, mLinePaint;
    private Paint mImagePaint;
    protected boolean isHelpShow = false;

    protected int showLoadAd = 0;//显示广告

    /**
     * Runs the long-press runnable on the main thread; recycle clears its queue.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once a long press has selected a paragraph. While it is true, moves are swallowed and
     * the next ACTION_DOWN clears the selection instead of starting a gesture.
     */
    private boolean selectText = false;

    public BaseReadView(Context context, String currUrl, String bookName,
                        List<NovelChapter> chapters, ReaderListener listener,
                        ReadPageListener pageListener, String subCachePath,
                        String logChapterUrl, boolean autoTranslate, String originText) {
        super(context);
        ViewConfiguration cfg = ViewConfiguration.get(context);
        // The slop scales with screen density; it serves both as the long-press cancel distance
        // and as the click distance.
        slopSquare = cfg.getScaledTouchSlop();
        CLICK_DIS_OFFSET = slopSquare;
        this.autoTranslate = autoTranslate;
        this.listener = listener;
        // sourceId starts equal to bookId, so both name the same cached book.
        bookId = ReadApp.md5Encode16(currUrl);
        sourceId = bookId;
        this.currUrl = currUrl;
        mScreenWidth = CommUtils.getScreenWidth(context);
        mScreenHeight = CommUtils.getRealScreenHeight(context);
        // If any allocation throws an Exception, the constructor returns at once and none of the
        // canvases, scroller, paths or renderer below are created.
        try {
            // Each ARGB_8888 bitmap takes 4 bytes per pixel; at 1080 x 1920 that is 8,294,400
            // bytes, about 8.3 MB, so the three together take about 25 MB.
            mCurrPageBitmap = Bitmap.createBitmap(mScreenWidth,
                    mScreenHeight, Bitmap.Config.ARGB_8888);
            mNextPageBitmap = Bitmap.createBitmap(mScreenWidth,
                    mScreenHeight, Bitmap.Config.ARGB_8888);
            mLoadingPageBitmap = Bitmap.createBitmap(mScreenWidth,
                    mScreenHeight, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return;
        }
        mCurrPageCanvas = new Canvas(mCurrPageBitmap);
        mNextPageCanvas = new Canvas(mNextPageBitmap);
        mLoadingPageCanvas = new Canvas(mLoadingPageBitmap);
        mScroller = new Scroller(getContext());
        // Five colours passed TOP_BOTTOM to form the band that drawMoveLine paints 30 pixels tall
        // under the auto-scroll boundary.
        int[] colors = { 0x90888888, 0x80888888, 0x50888888, 0x20888888, 0x00888888 };
        lineDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        lineDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mNextPath = new Path();
        mCurrPath = new Path();

        // isNeedLoadAllContent is called here, during the base constructor, so a subclass override
        // runs before the subclass's own fields are initialised and must not depend on them.
        pageRenderer = new PageRenderer(getContext(), currUrl, bookName, chapters,
                isNeedLoadAllContent(), subCachePath, logChapterUrl, autoTranslate, originText);
        pageRenderer.setReaderListener(listener);
        pageRenderer.setReadPageListener(pageListener);
        // Restores the saved speed so auto-scroll resumes at the last chosen step.
        step = SettingManager.getInstance().getPlayStep();
    }

    /**
     * Keeps the view's flag and the renderer's flag in step; startTranslate and loadNext read the
     * view's copy.
     */
    public void setAutoTranslate(boolean autoTranslate) {
        this.autoTranslate = autoTranslate;
        pageRenderer.setAutoTranslate(autoTranslate);
    }

    /**
     * Passes the full chapter text and title to the listener, which calls actionListener when it
     * is done. When autoTranslate is false or there is no listener nothing happens and the
     * callback is never invoked, which is why loadNext resumes scrolling itself in that case.
     */
    public void startTranslate(DialogAction.ActionListener actionListener) {
        if (autoTranslate && listener != null) {
            listener.startTranslate(pageRenderer.getAllContent(), pageRenderer.getChaperTitle(), actionListener);
        }
    }

    public boolean hasNextChapter() {
        return pageRenderer.hasNextChapter();
    }

    public boolean hasPreviousChapter() {
        return pageRenderer.hasPreviousChapter();
    }

    /**
     * Default for subclasses; it is read only once, when the constructor builds the renderer.
     */
    protected boolean isNeedLoadAllContent() {
        return false;
    }

    public String getCurrUrl() {
        return pageRenderer.getCurrUrl();
    }

    public String getSelectText() {
        //获取前后选中标识位置
        List<TextLine> currLines = pageRenderer.getTextLines();
        int startIndex = -1;
        int endIndex = -1;
        for (int i = 0; i < currLines.size(); i++) {
            // Only the pixel bounds mark a line as selected, so a line whose bounds are both 0 is
            // treated as unselected whatever its text indexes hold.
            if (currLines.get(i).getSelectStart() != 0 || currLines.get(i).getSelectEnd() != 0) {
                startIndex = i;
                break;
            }
        }
        for (int i = currLines.size() - 1; i >= 0; i--) {
            if (currLines.get(i).getSelectStart() != 0 || currLines.get(i).getSelectEnd() != 0) {
                endIndex = i;
                break;
            }
        }
        if (startIndex != -1 && endIndex != -1) {
            if (startIndex == endIndex) {
                TextLine textLine = currLines.get(startIndex);
                return textLine.getContent().substring(textLine.getSelectTextStartIndex(),
                        textLine.getSelectTextEndIndex());
            } else {
                //多行选中
                StringBuilder text = new StringBuilder();
                for (int i = startIndex; i <= endIndex; i++) {
                    TextLine textLine = currLines.get(i);
                    if (i == startIndex) {
                        text.append(textLine.getContent().substring(textLine.getSelectTextStartIndex(),
                                textLine.getSelectTextEndIndex()));
                    } else if (i == endIndex) {
                        text.append(textLine.getContent().substring(textLine.getSelectTextStartIndex(),
                                textLine.getSelectTextEndIndex()));
                    } else {
                        text.append(textLine.getContent());
                    }
                }
                return text.toString();
            }
        }
        return "";
    }

    /**
     * Read by onTouchEvent to consume page-turn touches while a translation is being prepared.
     */
    public void setTranslating(boolean isTranslating) {
        startTranslating = isTranslating;
    }

    /**
     * The caller's listener only hears success: the renderer's onStart and onFailed are ignored
     * here.
     */
    public void setTranslateContent(String text, String translateContent, final PageRenderer.OpenBookListener listener) {
        pageRenderer.setTranslateContent(text, translateContent, new PageRenderer.OpenBookListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                // Both bitmaps are repainted because the translated text changes the current page
                // and the one after it.
                pageRenderer.draw(mCurrPageCanvas);
                pageRenderer.draw(mNextPageCanvas);
                postInvalidate();
                listener.onSuccess();
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    public String getAllContent() {
        return pageRenderer.getAllContent();
    }

    public void setTopMargin(int topMargin) {
        pageRenderer.setTopMargin(topMargin);
    }

    public void setLeftMargin(int leftMargin) {
        pageRenderer.setLeftMargin(leftMargin);
    }

    /**
     * Synchronized and run only while isPrepared is false. It installs the page background, either
     * a screen-sized bitmap filled with the custom colour or the theme drawable, and then opens
     * the chapter and position that the listener saved for bookId. The listener must be set and
     * return at least three values.
     */
    public synchronized void init(int theme, double percent) {
        if (!isPrepared) {
            // The old background is released before a new one is set, so repeated calls before
            // success do not keep several backgrounds.
            pageRenderer.recyclePageBackgroumd();
            if (SettingManager.getInstance().isChooseCustomColor()) {
                Bitmap b = null;
                try {
                    // RGB_565 takes 2 bytes per pixel, about 4.1 MB at 1080 x 1920. If creation
                    // throws, b stays null and the renderer is given a null background.
                    b = Bitmap.createBitmap(CommUtils.getScreenWidth(ReadApp.getContext()),
                            CommUtils.getScreenHeight(ReadApp.getContext()), Bitmap.Config.RGB_565);
                } catch (Exception e) {
                }
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inSampleSize = 2;
                if (b != null) {
                    b.eraseColor(SettingManager.getInstance().getCustomBgColor());
                }
                pageRenderer.setBackgroudBitmap(b);
            } else {
                pageRenderer.setBackgroudBitmap(ThemeManager.getDrawable(theme));
            }
            // pos[0] is the chapter passed to openBook and to the failure handling; pos[1] and
            // pos[2] form the position within it.
            final int[] pos = listener.getReadProgress(bookId);
            pageRenderer.openBook(pos[0], currUrl, new int[]{pos[1], pos[2]},
                    new PageRenderer.OpenBookListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess() {
                            // This is the only place isPrepared becomes true, so the setters that
                            // check it repaint nothing until the first chapter has opened.
                            isPrepared = true;
                            pageRenderer.draw(mCurrPageCanvas);
                            postInvalidate();
                            // Translation starts with a callback that does nothing, since no
                            // scrolling waits on it here.
                            startTranslate(new DialogAction.ActionListener() {
                                @Override
                                public void onClick() {

                                }
                            });
                        }

                        @Override
                        public void onFailed(String message) {
                            // The cached chapter file is deleted before the failure is reported,
                            // so a later attempt does not read the same file again.
                            File file = NovelManager.getInstance().getChapterFile(bookId, sourceId, pos[0]);
                            if (file != null) {
                                ReaderUtils.deleteFile(file);
                            }
                            listener.onLoadChapterFailure(pos[0]);
                        }
                    });
        }
    }


    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public boolean isPlayPaused() {
        return isPlayPaused;
    }

    /**
     * Does nothing when already scrolling. It first advances the renderer and paints the following
     * page into the next bitmap, then clears both pause flags and posts the first tick; at the end
     * of the book it only reports onNextEnd.
     */
    public void startMove() {
        if (isAutoPlay()) return;
        if (pageRenderer.hasNextPage()) {
            loadNext();
            if (handler == null) handler = new AutoPlayHandler(this);
            isAutoPlay = true;
            isPlayPaused = false;
            isAutoPlayOptionShow = false;
            handler.sendEmptyMessage(0);
        } else {
            listener.onNextEnd();
        }
    }

    protected void loadNext() {
        // At the last page of the chapter, auto-scroll is paused while the next chapter loads. It
        // is resumed from the translation action callback passed to startTranslate, or at once
        // when no translation runs; a failed load stops it.
        if (pageRenderer.getCurrentPage() == pageRenderer.getPageNum()) {
            if (pageRenderer.hasNextPage()) {
                pauseMove();
                pageRenderer.loadNextChapter(new PageRenderer.OpenBookListener() {
                    @Override
                    public void onStart() {
                        postInvalidate();
                    }

                    @Override
                    public void onSuccess() {
                        pageRenderer.draw(mCurrPageCanvas);
                        pageRenderer.drawNext(mNextPageCanvas);
                        postInvalidate();
                        startTranslate(new DialogAction.ActionListener() {
                            @Override
                            public void onClick() {
                                resumeMove();
                            }
                        });
                        // startTranslate does nothing in this case and never calls its callback,
                        // so scrolling resumes here instead.
                        if (!autoTranslate || listener == null) {
                            resumeMove();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        stopMove();
                    }
                });
            } else {
                if (listener != null) {
                    listener.onNextEnd();
                    listener.onBookEnd();
                }
            }
        } else {
            // Mid-chapter, the new page goes into the next bitmap only: auto-scroll reveals it
            // above the boundary while the current bitmap still shows the page being scrolled off.
            ReaderStatus status = pageRenderer.nextPage();
            if (status == ReaderStatus.NO_NEXT_PAGE) {
                if (listener != null) {
                    listener.onNextEnd();
                    listener.onBookEnd();
                }
            } else if (status == ReaderStatus.LOAD_SUCCESS) {
                pageRenderer.setCurrLines();
                pageRenderer.draw(mNextPageCanvas);
                postInvalidate();
            }
        }
    }
    /**
     * Each tick moves the boundary down by step * 0.3 pixels. At step 5 that is 1.5 px per 10 ms
     * tick, so a 1920 px screen needs 1280 ticks, at least 12.8 s. When the boundary reaches the
     * bottom it wraps to 0, the current bitmap is repainted with the renderer's current page (the
     * one just revealed), and loadNext paints the page after it; at the end of the book scrolling
     * stops.
     */
    void updateMove() {
        // A paused tick neither advances nor reposts, so the loop ends here until resumeMove or a
        // finger lift posts a new message.
        if (!isPlayPaused) {
            moveY += step * 0.3;
            postInvalidate();
            // The next tick is posted before the wrap check, so a stopMove during the wrap removes
            // that message through removeCallbacksAndMessages.
            if (handler != null && isAutoPlay()) handler.sendEmptyMessageDelayed(0, timeInterval);
            if (moveY >= mScreenHeight) {
                moveY = 0;
                pageRenderer.draw(mCurrPageCanvas);
                if (pageRenderer.hasNextPage()) {
                    loadNext();
                } else {
                    stopMove();
                    listener.onNextEnd();
                }
            }
        }
    }

    /**
     * Raises the speed by one, caps it at STEP_MAX (calling it at 40 leaves 40) and saves it; the
     * new step applies from the next tick.
     */
    public void speedUp() {
        step++;
        if (step >= STEP_MAX) {
            step = STEP_MAX;
        }
        SettingManager.getInstance().savePlayStep(step);
    }

    /**
     * Lowers the speed by one, keeps it at least STEP_MIN and saves it.
     */
    public void speedDown() {
        step--;
        if (step <= STEP_MIN) {
            step = STEP_MIN;
        }
        SettingManager.getInstance().savePlayStep(step);
    }

    public int getStep() {
        return step;
    }

    /**
     * Queued messages are left in place: the next tick sees the pause and does not repost. Setting
     * isAutoPlayOptionShow also makes a finger lift leave the scroll paused.
     */
    public void pauseMove() {
        isPlayPaused = true;
        isAutoPlayOptionShow = true;
    }

    /**
     * Clears both flags and posts a tick after timeInterval. When handler is null, after stopMove,
     * the flags change but nothing moves.
     */
    public void resumeMove() {
        isAutoPlayOptionShow = false;
        isPlayPaused = false;
        if (handler != null) handler.sendEmptyMessageDelayed(0, timeInterval);
    }

    /**
     * Cancels every queued tick, drops the handler, zeroes the boundary and drag offsets, and
     * repaints the current page so the full page shows again. isPlayPaused is left as it is;
     * startMove clears it on the next start.
     */
    public void stopMove() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = null;
        isAutoPlay = false;
        moveY = 0;
        pageRenderer.draw(mCurrPageCanvas);
        resetTouchPoint();
        postInvalidate();
    }

    private Pair<Integer, Integer> getCharIndexAtPoint(float x, float y) {
        Pair<Integer, Integer> charIndexes = new Pair<>(-1, 0);
        TextPaint paint = pageRenderer.textPaint;
        List<TextLine> currLines = pageRenderer.getTextLines();
        int paraSpace = pageRenderer.getParaSpaceSize();
        TextLine textLine = null;
        for (TextLine curr : currLines) {
            if (y >= curr.getStartY() - paraSpace &&
                    y <= curr.getStartY()) {
                textLine = curr;
                break;
            }
        }
        if (textLine != null) {
            float xOffset = pageRenderer.getHorizonSpaceSize();
            for (int i = 0; i < textLine.getContent().length(); i++) {
                String text = textLine.getContent();
                float charWidth = paint.measureText(text.substring(i, i + 1));
                if (x >= textLine.getStartX() + xOffset &&
                        x <= textLine.getStartX() + xOffset + charWidth) {
                    float start, end;
                    if (i == textLine.getContent().length() - 1) {
                        //刚好为结尾字的时候
                        start = pageRenderer.textPaint.measureText(textLine.getContent().substring(0, i));
                        end = pageRenderer.textPaint.measureText(textLine.getContent().substring(i - 1, i));
                    } else {
                        start = pageRenderer.textPaint.measureText(textLine.getContent().substring(0, i));
                        end = pageRenderer.textPaint.measureText(textLine.getContent().substring(i, i + 1));
                    }
                    charIndexes = new Pair<>(i, (int) (end + start - start));
                    textLine.setSelectEnd(start);
                    textLine.setSelectStart(end + start);
                    break;
                }
                xOffset += charWidth;
            }
        }
        return charIndexes;
    }

    /**
     * The first switch records timing and position for every event; the chain after it decides who
     * handles the event, in this order: help overlay, selection, bar, auto-scroll, top zone, then
     * handleEvent. The value returned is whether the view keeps receiving the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down and up times use the wall clock and are only ever compared with each other.
                downTime = System.currentTimeMillis();
                downX = (int) event.getX();
                downY = (int) event.getY();
                touchMoveX = touchMoveY = 0;
                isTouching = true;
                // Lets the subclass finish or stop a running page-turn animation before a new
                // gesture starts.
                abortAnimation();
                // A copy is kept because the framework reuses the event after dispatch, while the
                // long-press runnable reads it 600 ms later; the previous copy is recycled first
                // so only one is held.
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(event);
                // The long-press timer is armed only when no content is loading and no selection
                // is active.
                if (!pageRenderer.isLoadingContent() && !selectText) {
                    mainHandler.postDelayed(checkLongClickImageRunn, 600);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // During selection, moves are swallowed before the drag offsets are updated, so
                // the page underneath does not move.
                if (selectText) return true;
                // Moving farther than the slop on either axis cancels the pending long press; the
                // drag offsets below are still updated.
                if (Math.abs(event.getX() - downX) > slopSquare ||
                        Math.abs(event.getY() - downY) > slopSquare) {
                    mainHandler.removeCallbacks(checkLongClickImageRunn);
                }
                int movingX = (int) event.getX();
                int movingY = (int) event.getY();
                touchMoveX = movingX - downX;
                touchMoveY = movingY - downY;
                break;
            case MotionEvent.ACTION_UP:
                // Lifting or cancelling always removes the pending long press, so a press shorter
                // than 600 ms never starts a selection.
                mainHandler.removeCallbacks(checkLongClickImageRunn);
                upTime = System.currentTimeMillis();
                isTouching = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mainHandler.removeCallbacks(checkLongClickImageRunn);
                upTime = System.currentTimeMillis();
                isTouching = false;
                break;
        }
        // The help overlay takes every event; a lift reports the tip click unless content is
        // loading.
        if (isHelpShow) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!pageRenderer.isLoadingContent()) {
                    listener.onTipsClick();
                }
            }
            return true;
        } else if (selectText) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!pageRenderer.isLoadingContent()) {
                    unSelectText();
                }
                return false;
            }
            return true;
        } else if (isBarShow) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!pageRenderer.isLoadingContent()) {
                    listener.onFlip();
                }
            }
            return true;
        }
        boolean handled = false;
        // In auto-scroll a drag pauses scrolling and redraws with the boundary offset by
        // touchMoveY, so the finger pulls the line along. While the option menu is shown the
        // offsets are zeroed, so the line stays where it is.
        if (isAutoPlay) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    isPlayPaused = true;
                    if (isAutoPlayOptionShow) {
                        resetTouchPoint();
                    }
                    postInvalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    int clickTime = (int)(upTime - downTime);
                    int upX = (int) event.getX();
                    int upY = (int) event.getY();
                    int absX = (int) Math.abs(upX - downX);
                    int absY = (int) Math.abs(upY - downY);

                    if (!isAutoPlayOptionShow) {
                        // The drag is committed into moveY and clamped to the screen: with moveY
                        // 500 and a drag of -700 the sum is -200, which becomes 0. Scrolling then
                        // resumes from there.
                        moveY = (int) (moveY + touchMoveY);
                        if (moveY <= 0) {
                            moveY = 0;
                        } else if (moveY >= mScreenHeight) {
                            moveY = mScreenHeight;
                        }
                        isPlayPaused = false;
                        if (handler != null) handler.sendEmptyMessageDelayed(0, timeInterval);
                        resetTouchPoint();
                        postInvalidate();
                    }

                    // A lift within the click distance on both axes is a tap: 600 ms or less goes
                    // to onClick and anything longer to onLongClick, both of which by default call
                    // onPlayClick.
                    if (absX <= CLICK_DIS_OFFSET && absY <= CLICK_DIS_OFFSET) {
                        if (clickTime <= CLICK_TIME_OFFSET) {
                            onClick();
                        } else {
                            onLongClick();
                        }
                    }
                    break;
            }
            handled = true;
        } else {
            // Outside auto-scroll, the top-zone test is taken once per gesture at ACTION_DOWN.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isTouchTop = event.getY() <= mScreenHeight * TOUCH_AREA_TOP;
            }
            // For a gesture that began in the top zone, a lift with no content loading opens the
            // bar area; during loading a translation swallows the event, and otherwise the
            // subclass handles it. Earlier events of the gesture still reach handleEvent unless a
            // translation is running.
            if (isTouchTop) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (!pageRenderer.isLoadingContent()) {
                            listener.onBarAreaClick();
                            handled = true;
                        } else if (startTranslating) {
                            handled = true;
                        } else {
                            handled = handleEvent(event);
                        }
                        break;
                    default:
                        if (startTranslating) {
                            handled = true;
                        } else {
                            handled = handleEvent(event);
                        }
                        break;
                }
            } else {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouchTop = event.getY() <= mScreenHeight * TOUCH_AREA_TOP;
                }
                if (isTouchTop) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        listener.onBarAreaClick();
                    }
                    handled = true;
                } else {
                    // Outside the top zone, events reach the subclass's page-turn handling unless
                    // a translation is being prepared.
                    if (startTranslating) {
                        handled = true;
                    } else {
                        handled = handleEvent(event);
                    }
                }
            }
        }
        return handled;
    }

    /**
     * Zeroing both pixel bounds of every line is enough to end the selection, since getSelectText
     * and the handle methods find selected lines by those bounds alone. The page is repainted and
     * the listener told.
     */
    public void unSelectText() {
        selectText = false;
        List<TextLine> currLines = pageRenderer.getTextLines();
        for (TextLine textLine : currLines) {
            textLine.setSelectEnd(0);
            textLine.setSelectStart(0);
        }
        pageRenderer.draw(mCurrPageCanvas);
        postInvalidate();
        listener.onCancelSelect();
    }

    /**
     * Moves the start handle to (x, y). It finds the first and last selected lines and the line
     * under the finger, whose band runs from paraSpace above its baseline down to the baseline and
     * across the visible width. Depending on where that line lies relative to the selection, the
     * selection is extended upward, shrunk from above, adjusted on the start line or rebuilt, and
     * both handle positions are then reported to the listener. A touch below the end line is
     * ignored.
     */
    public void selectStartMove(float x, float y) {
        List<TextLine> currLines = pageRenderer.getTextLines();
        int paraSpace = pageRenderer.getParaSpaceSize();
        //获取前后选中标识位置
        int startIndex = -1;
        for (int i = 0; i < currLines.size(); i++) {
            if (currLines.get(i).getSelectStart() != 0 || currLines.get(i).getSelectEnd() != 0) {
                startIndex = i;
                break;
            }
        }
        int endIndex = -1;
        for (int i = currLines.size() - 1; i >= 0; i--) {
            if (currLines.get(i).getSelectStart() != 0 || currLines.get(i).getSelectEnd() != 0) {
                endIndex = i;
                break;
            }
        }
        //触摸点所在行
        int currIndex = -1;
        for (int i = 0; i < currLines.size(); i++) {
            TextLine curr = currLines.get(i);
            if (y >= curr.getStartY() - paraSpace && y <= curr.getStartY() &&
                    x >= curr.getStartX() &&
                    x <= curr.getStartX() + pageRenderer.getVisibleWidth()) {
                currIndex = i;
                break;
            }
        }
        if (currIndex != -1 && startIndex != -1 && endIndex != -1) {
            TextLine currLine = currLines.get(currIndex);
            TextLine startLine = currLines.get(startIndex);
            TextLine endLine = currLines.get(endIndex);
            float space = paraSpace;
            // The finger is above the start line: the touched line is selected from the finger to
            // its end, the lines from there down to the old end line become whole, and the handles
            // are reported at the new start and the old end.
            if (currLine.getStartY() < startLine.getStartY() - space) {
                Log.d("selectStartMove", "往上移动start:" + startIndex + " end:" + endIndex + " curr:" + currIndex);
                setSelectEndLineTextPos(currLine, x, y);
                endLine.setSelectStart(0);
                if (startIndex != endIndex) {
                    selectWholeLines(currLines, currIndex + 1, endIndex);
                } else {
                    endLine.setSelectStart(0);
                }
                listener.upSelectedStart(currLine.getSelectStart() + currLine.getStartX(), currLine.getStartY(),
                        currLine.getStartY() - space);
                listener.upSelectedEnd(endLine.getSelectEnd() + endLine.getStartX(), endLine.getStartY());
            } else if (currLine.getStartY() > endLine.getStartY() + space) {
                Log.d("selectStartMove", "无效移动");
                return;
            } else if (currLine.getStartY() > startLine.getStartY() && currLine.getStartY() < endLine.getStartY() - space) {
                Log.d("selectStartMove", "之前移动");
                for (int i = startIndex; i < currIndex; i++) {
                    TextLine line = currLines.get(i);
                    line.setSelectEnd(0);
                    line.setSelectStart(0);
                }
                setSelectEndLineTextPos(currLine, x, y);
                listener.upSelectedStart(currLine.getSelectStart() + currLine.getStartX(), currLine.getStartY(),
                        currLine.getStartY() - space);
                listener.upSelectedEnd(endLine.getSelectEnd() + endLine.getStartX(), endLine.getStartY());
            } else if (currIndex == startIndex) {
                Log.d("selectStartMove", "同一行");
                if (startIndex == endIndex) {
                    float selectEnd = endLine.getSelectEnd();
                    setSelectEndLineTextPos(currLine, x, y);
                    currLine.setSelectEnd(selectEnd);
                } else {
                    setSelectEndLineTextPos(currLine, x, y);
                }
                listener.upSelectedStart(currLine.getSelectStart() + currLine.getStartX(), currLine.getStartY(),
                        currLine.getStartY() - space);
                listener.upSelectedEnd(endLine.getSelectEnd() + endLine.getStartX(), endLine.getStartY());
            } else {
                // Any other line: every bound is cleared and only the touched line is selected
                // from the finger to its end; if it is the end line, its old right bound is kept.
                Log.d("selectStartMove", "其他");
                float selectEnd = endLine.getSelectEnd();
                for (TextLine line : currLines) {
                    line.setSelectStart(0);
                    line.setSelectEnd(0);
                }
                setSelectEndLineTextPos(currLine, x, y);
                if (currIndex == endIndex) {
                    currLine.setSelectEnd(selectEnd);
                }
                listener.upSelectedStart(currLine.getSelectStart() + currLine.getStartX(), currLine.getStartY(),
                        currLine.getStartY() - space);
                listener.upSelectedEnd(endLine.getSelectEnd() + endLine.getStartX(), endLine.getStartY());
            }
        } else if (currIndex == -1 && startIndex != -1 && endIndex != -1) {
            Log.d("selectStartMove", "点击位置找不到当前行");
            TextLine startLine = currLines.get(startIndex);
            if (startIndex == endIndex) {
                float selectEnd = startLine.getSelectEnd();
                setSelectEndLineTextPos(startLine, x, y);
                startLine.setSelectEnd(selectEnd);
            } else {
                setSelectEndLineTextPos(startLine, x, y);
            }
            TextLine endLine = currLines.get(endIndex);
            listener.upSelectedStart(startLine.getSelectStart() + startLine.getStartX(), startLine.getStartY(),
                    startLine.getStartY() - paraSpace);
            listener.upSelectedEnd(endLine.getSelectEnd() + endLine.getStartX(), endLine.getStartY());
        }
        pageRenderer.draw(mCurrPageCanvas);
        postInvalidate();
    }

    /**
     * Moves the end handle to (x, y), mirroring selectStartMove: the touched line is found the
     * same way, and the selection is extended downward, shrunk from below, adjusted on the end
     * line or rebuilt. A touch at or above the start line's band is ignored. The reported
     * end-handle x adds the horizontal space so the handle sits past the last selected character.
     */
    public void selectEndMove(float x, float y) {
        List<TextLine> currLines = pageRenderer.getTextLines();
        int paraSpace = pageRenderer.getParaSpaceSize();
        //获取前后选中标识位置
        int startIndex = -1;
        for (int i = 0; i < currLines.size(); i++) {
            if (currLines.get(i).getSelectStart() != 0 || currLines.get(i).getSelectEnd() != 0) {
                startIndex = i;
                break;
            }
        }
        int endIndex = -1;
        for (int i = currLines.size() - 1; i >= 0; i--) {
            if (currLines.get(i).getSelectStart() != 0 || currLines.get(i).getSelectEnd() != 0) {
                endIndex = i;
                break;
            }
        }
        //触摸点所在行
        int currIndex = -1;
        for (int i = 0; i < currLines.size(); i++) {
            TextLine curr = currLines.get(i);
            if (y >= curr.getStartY() - paraSpace && y <= curr.getStartY() &&
                    x >= curr.getStartX() &&
                    x <= curr.getStartX() + pageRenderer.getVisibleWidth()) {
                currIndex = i;
                break;
            }
        }
        if (currIndex != -1 && startIndex != -1 && endIndex != -1) {
            TextLine currLine = currLines.get(currIndex);
            TextLine startLine = currLines.get(startIndex);
            TextLine endLine = currLines.get(endIndex);
            int horizonSpace = pageRenderer.getHorizonSpaceSize();
            float space = paraSpace;
            // Below the end line: the touched line is selected from its start to the finger, and
            // the lines from the old end down to it become whole. A single-line selection first
            // has its end line widened to the line's full width and text length, so whole lines
            // start at the line after it.
            if (currLine.getStartY() > endLine.getStartY() + space) {
                Log.d("selectEndMove", "往上滑 start:" + startIndex + "end:" + endIndex + "curr:" + currIndex);
                setSelectStartLineTextPos(currLine, x, y);
                if (startIndex != endIndex) {
                    selectWholeLines(currLines, endIndex, currIndex);
                } else {
                    endLine.setSelectEnd(pageRenderer.textPaint.measureText(endLine.getContent()));
                    endLine.setSelectTextEndIndex(endLine.getContent().length());
                    selectWholeLines(currLines, endIndex + 1, currIndex);
                }
                listener.upSelectedStart(startLine.getSelectStart() + startLine.getStartX(), startLine.getStartY(),
                        startLine.getStartY() - space);
                listener.upSelectedEnd(currLine.getSelectEnd() + horizonSpace + currLine.getStartX(),
                        currLine.getStartY());
            } else if (currLine.getStartY() <= startLine.getStartY() - space) {
                Log.d("selectEndMove", "小于开始");
                return;
            } else if (currLine.getStartY() > startLine.getStartY() && currLine.getStartY() < endLine.getStartY() - space) {
                Log.d("selectEndMove", "两个点中间");
                for (int i = currIndex; i <= endIndex; i++) {
                    TextLine line = currLines.get(i);
                    line.setSelectEnd(0);
                    line.setSelectStart(0);
                }
                setSelectStartLineTextPos(currLine, x, y);
                listener.upSelectedStart(startLine.getSelectStart() + startLine.getStartX(), startLine.getStartY(),
                        startLine.getStartY() - space);
                listener.upSelectedEnd(currLine.getSelectEnd() + horizonSpace + currLine.getStartX(),
                        currLine.getStartY());
            } else if (currIndex == endIndex) {
                Log.d("selectEndMove", "同一行 start:" + startIndex + "end:" + endIndex);
                if (startIndex == endIndex) {
                    float selectStart = startLine.getSelectStart();
                    setSelectStartLineTextPos(currLine, x, y);
                    currLine.setSelectStart(selectStart);
                } else {
                    setSelectStartLineTextPos(currLine, x, y);
                }
                listener.upSelectedStart(startLine.getSelectStart() + startLine.getStartX(), startLine.getStartY(),
                        startLine.getStartY() - space);
                listener.upSelectedEnd(currLine.getSelectEnd() + horizonSpace + currLine.getStartX(),
                        currLine.getStartY());
                if (startLine.getSelectStart() == 0) {
                    Log.d("selectEndMove", "回到开头");
                }
            } else {
                // Any other line: every bound is cleared and only the touched line is selected up
                // to the finger; if it is the start line, its saved left bound is put back.
                Log.d("selectEndMove", "其他 start:" + startIndex + "end:" + endIndex);
                float selectStart = currLine.getSelectStart();
                for (TextLine line : currLines) {
                    line.setSelectStart(0);
                    line.setSelectEnd(0);
                }
                setSelectStartLineTextPos(currLine, x, y);
                if (currIndex == startIndex) {
                    currLine.setSelectStart(selectStart);
                }
                listener.upSelectedStart(startLine.getSelectStart() + startLine.getStartX(), startLine.getStartY(),
                        startLine.getStartY() - space);
                listener.upSelectedEnd(currLine.getSelectEnd() + horizonSpace + currLine.getStartX(),
                        currLine.getStartY());
            }
        } else if (currIndex == -1 && startIndex != -1 && endIndex != -1) {
            Log.d("selectEndMove", "找不到确切的当前行");
            TextLine endLine = currLines.get(endIndex);
            if (startIndex == endIndex) {
                float selectStart = endLine.getSelectStart();
                setSelectStartLineTextPos(endLine, x, y);
                endLine.setSelectStart(selectStart);
            } else {
                setSelectStartLineTextPos(endLine, x, y);
            }
            TextLine startLine = currLines.get(startIndex);
            if (startLine.getSelectStart() == 0) {
                Log.d("selectEndMove", "回到开头");
            }
            listener.upSelectedStart(startLine.getSelectStart() + startLine.getStartX(), startLine.getStartY(),
                    startLine.getStartY() - paraSpace);
            listener.upSelectedEnd(endLine.getSelectEnd() + pageRenderer.getHorizonSpaceSize() + endLine.getStartX(),
                    endLine.getStartY());
        }
        pageRenderer.draw(mCurrPageCanvas);
        postInvalidate();
    }

    //根据触摸点设置选中起点，选中到行尾
    private void setSelectEndLineTextPos(TextLine textLine, float x, float y) {
        TextPaint paint = pageRenderer.textPaint;
        if (x > paint.measureText(textLine.getContent()) + pageRenderer.getHorizonSpaceSize()
                + textLine.getStartX()) {
            textLine.setSelectStart(0);
            textLine.setSelectEnd(paint.measureText(textLine.getContent()));
            textLine.setSelectTextStartIndex(0);
            textLine.setSelectTextEndIndex(textLine.getContent().length());
            return;
        }
        float xOffset = pageRenderer.getHorizonSpaceSize();
        for (int i = 0; i < textLine.getContent().length(); i++) {
            String text = textLine.getContent();
            float charWidth = paint.measureText(text.substring(i, i + 1));
            if (x >= textLine.getStartX() + xOffset &&
                    x <= textLine.getStartX() + xOffset + charWidth) {
                textLine.setSelectStart(paint.measureText(textLine.getContent().substring(0, i)));
                textLine.setSelectEnd(paint.measureText(textLine.getContent()));
                textLine.setSelectTextStartIndex(i);
                textLine.setSelectTextEndIndex(textLine.getContent().length());
                break;
            }
            xOffset += charWidth;
        }
    }

    //从行首(跳过缩进)选中到触摸点
    /** Selects the lines from index from up to, not including, to whole, leaving out an indented line's indent. */
    private void selectWholeLines(List<TextLine> currLines, int from, int to) {
        for (int i = from; i < to; i++) {
            TextLine line = currLines.get(i);
            if (line.getContent().startsWith("　")) {
                line.setSelectStart(pageRenderer.textPaint.measureText("　") * pageRenderer.getIntentCount());
            } else {
                line.setSelectStart(0);
            }
            line.setSelectEnd(pageRenderer.textPaint.measureText(line.getContent()));
        }
    }

    /**
     * Past the end of the text the whole line is selected; otherwise the line is selected from its
     * start, after the indent on indented lines, through the character under x. The walk starts at
     * startX with no horizontal space: with 40 px characters, startX 30 and x = 115, character 2
     * spans 110..150, so selectEnd becomes 120 and the text end index 3. An x left of startX
     * changes nothing.
     */
    private void setSelectStartLineTextPos(TextLine textLine, float x, float y) {
        TextPaint paint = pageRenderer.textPaint;
        if (x > paint.measureText(textLine.getContent()) + pageRenderer.getHorizonSpaceSize()
                + textLine.getStartX()) {
            textLine.setSelectStart(0);
            textLine.setSelectEnd(paint.measureText(textLine.getContent()));
            textLine.setSelectTextStartIndex(0);
            textLine.setSelectTextEndIndex(textLine.getContent().length());
            return;
        }
        float xOffset = 0;
        for (int i = 0; i < textLine.getContent().length(); i++) {
            String text = textLine.getContent();
            float charWidth = paint.measureText(text.substring(i, i + 1));
            if (x >= textLine.getStartX() + xOffset &&
                    x <= textLine.getStartX() + xOffset + charWidth) {
                if (textLine.getContent().startsWith("　")) {
                    textLine.setSelectStart(paint.measureText("　") * pageRenderer.getIntentCount());
                    textLine.setSelectTextStartIndex(pageRenderer.getIntentCount());
                } else {
                    textLine.setSelectStart(0);
                    textLine.setSelectTextStartIndex(0);
                }
                textLine.setSelectTextEndIndex(i + 1);
                textLine.setSelectEnd(paint.measureText(textLine.getContent().substring(0, i + 1)));
                break;
            }
            Log.d("setSelectStart", "xOffset:" + xOffset + "\ncharWidth:" + charWidth
                    + "\nstartX:" + textLine.getStartX() + "\nx:" + x
                    + "\ncontent:" + textLine.getContent().substring(i, i + 1));
            xOffset += charWidth;
        }
    }

    private void setSelectChar(TextLine textLine, float x, float y, boolean downState, boolean upState) {
        if (textLine == null) return;
        float xOffset = pageRenderer.getHorizonSpaceSize();
        TextPaint paint = pageRenderer.textPaint;
        for (int i = 0; i < textLine.getContent().length(); i++) {
            String text = textLine.getContent();
            float charWidth = paint.measureText(text.substring(i, i + 1));
            if (x >= textLine.getStartX() + xOffset &&
                    x <= textLine.getStartX() + xOffset + charWidth) {
                //坐标在当前字内
                if (!downState && !upState) {
                    float start, end;
                    if (i == textLine.getContent().length() - 1) {
                        //刚好为结尾字的时候
                        start = pageRenderer.textPaint.measureText(textLine.getContent().substring(0, i));
                        end = pageRenderer.textPaint.measureText(textLine.getContent().substring(i - 1, i));
                    } else {
                        start = pageRenderer.textPaint.measureText(textLine.getContent().substring(0, i));
                        end = pageRenderer.textPaint.measureText(textLine.getContent().substring(i, i + 1));
                    }
                    textLine.setSelectEnd(start);
                    textLine.setSelectStart(end + start);
                } else if (downState && !upState) {
                    if (textLine.getContent().startsWith("　")) {
                        textLine.setSelectStart(pageRenderer.textPaint.measureText("　") * pageRenderer.getIntentCount());
                    } else {
                        textLine.setSelectStart(0);
                    }
                    textLine.setSelectEnd(pageRenderer.textPaint.measureText(textLine.getContent().substring(0, i)));
                } else if (upState && !downState) {
                    textLine.setSelectStart(pageRenderer.textPaint.measureText(textLine.getContent().substring(0, i)));
                    textLine.setSelectEnd(pageRenderer.textPaint.measureText(textLine.getContent()));
                } else {
                    if (textLine.getContent().startsWith("　")) {
                        textLine.setSelectStart(pageRenderer.textPaint.measureText("　") * pageRenderer.getIntentCount());
                    } else {
                        textLine.setSelectStart(0);
                    }
                    textLine.setSelectEnd(pageRenderer.textPaint.measureText(textLine.getContent()));
                }
                break;
            }
            xOffset += charWidth;
        }
        textLine.setSelectStart(0);
        textLine.setSelectEnd(pageRenderer.textPaint.measureText(textLine.getContent()));
    }

    /**
     * The view owns this copy of the last ACTION_DOWN; it is recycled and replaced on the next
     * down.
     */
    private MotionEvent downEvent;

    /**
     * Runs when a press has lasted 600 ms without moving past the slop or lifting. The renderer
     * first checks the saved down event for an image; a non-empty URL is passed to showImage,
     * otherwise the paragraph under the finger is selected, the handles are placed and the text
     * action menu is shown.
     */
    private final Runnable checkLongClickImageRunn = new Runnable() {
        @Override
        public void run() {
            Log.d("checkLongClickImageRunn", "run");
            resetTouchPoint();
            // The bar consumes every touch, so this runs only when a press is held 600 ms while
            // the bar is shown; it then asks the listener to flip.
            if (isBarShow) {
                listener.onFlip();
            }
            String imageUrl = pageRenderer.checkClickImage(downEvent);
            if (TextUtils.isEmpty(imageUrl)) {
                //文字选中
                List<TextLine> currLines = pageRenderer.getTextLines();
                int paraSpace = pageRenderer.getParaSpaceSize();
                int firstIndex = -1;
                for (int i = 0; i < currLines.size(); i++) {
                    TextLine curr = currLines.get(i);
                    // The hit test is 20 px more generous above and below the line band than the
                    // handle drags use, so a press slightly off a line still selects it.
                    if (downEvent.getY() >= curr.getStartY() - paraSpace - 20 &&
                            downEvent.getY() <= curr.getStartY() + 20 &&
                            downEvent.getX() > curr.getStartX() &&
                            downEvent.getX() < curr.getStartX() + pageRenderer.getVisibleWidth()) {
                        //当前文字
                        firstIndex = i;
                        break;
                    }
                }
                if (firstIndex == -1) {
                    Log.d("checkLongClickImageRunn", "-1");
                } else {
                    int start = -1;
                    //获取段落开头的行索引
                    for (int i = firstIndex - 1; i >= 0; i--) {
                        if (currLines.get(i).isParagraphEnd()) {
                            //上一段结尾的下一行
                            start = i + 1;
                            break;
                        }
                    }
                    int end = -1;
                    //获取段落结尾的行索引
                    for (int i = firstIndex; i < currLines.size(); i++) {
                        if (currLines.get(i).isParagraphEnd()) {
                            //当前行
                            end = i;
                            break;
                        }
                    }
                    if (end != -1 && start > end) {
                        start = end;
                    }
                    if (start == -1 || start == currLines.size()) {
                        start = 0;
                    }
                    if (end == -1) {
                        end = currLines.size() - 1;
                    }
                    // Every line of the paragraph is selected to its full width, and indented
                    // lines start after their indent so the highlight does not cover it.
                    for (int i = start; i <= end; i++) {
                        TextLine line = currLines.get(i);
                        line.setSelectEnd(pageRenderer.textPaint.measureText(line.getContent()));
                        if (currLines.get(i).getContent().startsWith("　")) {
                            float xOffset = pageRenderer.textPaint.measureText("　") * pageRenderer.getIntentCount();
                            line.setSelectStart(xOffset);
                        } else {
                            line.setSelectStart(0);
                        }
                    }
                    // From here onTouchEvent runs in selection mode until unSelectText.
                    selectText = true;
                    pageRenderer.draw(mCurrPageCanvas);
                    postInvalidate();
                    // The start handle goes to the first selected character minus the horizontal
                    // space, and its top is one paragraph space above the baseline.
                    TextLine startLine = currLines.get(start);
                    if (currLines.get(start).getContent().startsWith("　")) {
                        float xOffset = pageRenderer.textPaint.measureText("　") * pageRenderer.getIntentCount();
                        //获取第一行缩进距离
                        listener.upSelectedStart(startLine.getStartX() + xOffset
                                        - pageRenderer.getHorizonSpaceSize(),
                                startLine.getStartY(),
                                startLine.getStartY() - paraSpace);
                        // The indent count is used as the character index for the text range on
                        // indented lines: the leading indent characters are left out of getSelectText.
                        startLine.setSelectTextStartIndex(pageRenderer.getIntentCount());
                    } else {
                        listener.upSelectedStart(startLine.getStartX() - pageRenderer.getHorizonSpaceSize(),
                                startLine.getStartY(), startLine.getStartY() - paraSpace);
                        startLine.setSelectTextStartIndex(0);
                    }
                    // The start and end lines get full text ranges, so getSelectText returns the
                    // paragraph's text; middle lines are always taken in full.
                    startLine.setSelectTextEndIndex(startLine.getContent().length());
                    TextLine endLine = currLines.get(end);
                    endLine.setSelectTextStartIndex(0);
                    endLine.setSelectTextEndIndex(endLine.getContent().length());
                    listener.upSelectedEnd(endLine.getStartX() +
                            pageRenderer.textPaint.measureText(endLine.getContent()), endLine.getStartY());
                    listener.showTextActionMenu();
                }
            } else {
                if (listener != null) {
                    listener.showImage(imageUrl);
                }
            }
        }
    };

    /**
     * The order is fixed: subclass geometry first, then the next page, the current page over it,
     * shadow, page back, the auto-scroll line, and the help overlay last so it covers everything.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The loading bitmap receives its caption only on the first frame, centred vertically with
        // the text starting 60 px left of the horizontal centre.
        if (first) {
            mLoadingPageCanvas.save();
            mLoadingPageCanvas.drawText("Loading...", mScreenWidth/2 - 60, mScreenHeight/2, pageRenderer.getPaint());
            mLoadingPageCanvas.restore();
            first = false;
        }
        calcPoints();
        drawNextPage(canvas);
        drawCurrentPage(canvas);
        drawCurrentPageShadow(canvas);
        drawCurrentPageBack(canvas);
        drawMoveLine(canvas);
        drawHelpTips(canvas);
    }

    private boolean first = true;
    /**
     * Hook run at the start of each frame so subclasses can compute turn geometry before any
     * drawing.
     */
    protected void calcPoints() { }

    protected abstract void drawCurrentPageShadow(Canvas canvas);

    protected void drawCurrentPageBack(Canvas canvas) { }

    /**
     * Clips to the band from the top down to the boundary at moveY + touchMoveY and draws the next
     * page there, or the loading bitmap while content is loading. With moveY 600 and a drag of
     * 100, the top 700 px show the next page.
     */
    protected void drawMoveNext(Canvas canvas) {
        canvas.save();
        mNextPath.reset();
        mNextPath.moveTo(0, 0);
        mNextPath.lineTo(0, moveY + touchMoveY);
        mNextPath.lineTo(mScreenWidth, moveY + touchMoveY);
        mNextPath.lineTo(mScreenWidth, 0);
        mNextPath.lineTo(0, 0);
        mNextPath.close();
        canvas.clipPath(mNextPath);
        canvas.drawBitmap(pageRenderer.isLoadingContent() ? mLoadingPageBitmap : mNextPageBitmap, 0, 0, null);
        canvas.restore();
    }

    /**
     * Clips below the boundary and draws the current page; the loading bitmap replaces it only
     * while loading and with no horizontal drag.
     */
    protected void drawMoveCurrent(Canvas canvas) {
        canvas.save();
        mCurrPath.reset();
        mCurrPath.moveTo(0, moveY + touchMoveY);
        mCurrPath.lineTo(0, mScreenHeight);
        mCurrPath.lineTo(mScreenWidth, mScreenHeight);
        mCurrPath.lineTo(mScreenWidth, moveY + touchMoveY);
        mCurrPath.lineTo(0, moveY + touchMoveY);
        mCurrPath.close();
        canvas.clipPath(mCurrPath);
        canvas.drawBitmap(pageRenderer.isLoadingContent() && touchMoveX == 0 ? mLoadingPageBitmap : mCurrPageBitmap,
                0, 0, null);
        canvas.restore();
    }

    /**
     * Paints the chapter title and the reader info line onto the given canvas through the
     * renderer.
     */
    protected void drawReadInfo(Canvas canvas) {
        pageRenderer.drawChapterTiltle(canvas);
        pageRenderer.drawReaderInfo(canvas);
    }

    /**
     * Only in auto-scroll: paints the 30 px gradient band starting at the boundary, so it follows
     * both moveY and a live drag.
     */
    protected void drawMoveLine(Canvas canvas) {
        if (isAutoPlay()) {
            canvas.save();
            lineDrawable.setBounds(0, (int) (moveY + touchMoveY), mScreenWidth, (int)(moveY + touchMoveY + 30));
            lineDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Shown while isHelpShow is true. It covers the screen with a filled rectangle and draws a
     * dashed vertical line at a quarter of the width, from the top zone down, splitting previous
     * from next. With full-area flipping it also marks the top and bottom zones and centres icons
     * in each zone and at mid height.
     */
    protected void drawHelpTips(Canvas canvas) {
        if (isHelpShow) {
            canvas.save();
            int screenWidth = mScreenWidth;
            int screenHeight = mScreenHeight;
            mHelpRect.set(0, 0, screenWidth, screenHeight);
            mHelpPaint.setColor(Color.parseColor("#BB000000"));
            mHelpPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(mHelpRect, mHelpPaint);
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setAntiAlias(true);
            mLinePaint.setStrokeWidth(5);
            // Dashes of 5 px on, 5 px off for every zone outline.
            mLinePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
            mLinePaint.setColor(Color.LTGRAY);
            canvas.drawLine(screenWidth * PAGE_SEP_LINE, screenHeight * TOUCH_AREA_TOP,
                            screenWidth * PAGE_SEP_LINE, screenHeight, mLinePaint);
            if (isAllAreaFlip) {
                mLinePaint.setColor(Color.WHITE);
                canvas.drawLine(0, screenHeight * TOUCH_AREA_TOP, screenWidth,
                        screenHeight * TOUCH_AREA_TOP, mLinePaint);
                canvas.drawLine(0, screenHeight * TOUCH_AREA_BOTTOM, screenWidth,
                        screenHeight * TOUCH_AREA_BOTTOM, mLinePaint);
                mImagePaint.setFilterBitmap(true);
                mImagePaint.setDither(true);
                // On 1080 x 1920 the menu icons centre at (540, 107) and (540, 1813), and the
                // previous and next icons at x = 135 and x = 675.
                PointF p1 = new PointF(screenWidth/2f, screenHeight * TOUCH_AREA_TOP/2f);
                PointF p2 = new PointF(screenWidth/2f, screenHeight * TOUCH_AREA_BOTTOM +
                        screenHeight * (1 - TOUCH_AREA_BOTTOM)/2);
                canvas.drawBitmap(mHelpMenu, (float)(p1.x - mHelpMenu.getWidth()/2f),
                        (float)(p1.y - mHelpMenu.getHeight()/2f), mImagePaint);
                canvas.drawBitmap(mHelpMenu, (float)(p2.x - mHelpMenu.getWidth()/2f),
                        (float)(p2.y - mHelpMenu.getHeight()/2f), mImagePaint);
                canvas.drawBitmap(mHelpPrev,
                        (float)(screenWidth * PAGE_SEP_LINE/2f - mHelpPrev.getWidth()/2f),
                        (float)(screenHeight/2 - mHelpPrev.getHeight()/2f), mImagePaint);
                canvas.drawBitmap(mHelpNext,
                        (float)(screenWidth * PAGE_SEP_LINE +
                                screenWidth * (1 - PAGE_SEP_LINE)/2f - mHelpNext.getWidth()/2f),
                        (float)(screenHeight/2 - mHelpNext.getHeight()/2f), mImagePaint);
            } else {
                mLinePaint.setColor(Color.WHITE);
                canvas.drawLine(0, screenHeight * TOUCH_AREA_TOP, screenWidth,
                        screenHeight * TOUCH_AREA_TOP, mLinePaint);
                // Without full-area flipping only the top zone and the centre box are marked; the
                // menu icons sit in the top strip and at the box centre, (540, 840) on 1080 x
                // 1920, and the page icons at 0.8125 of the height, y = 1560.
                float l = screenWidth * CENTER_AREA_LEFT;
                float t = screenHeight * CENTER_AREA_TOP;
                float r = screenWidth * CENTER_AREA_RIGHT;
                float b = screenHeight * CENTER_AREA_BOTTOM;
                canvas.drawRect(l, t, r, b, mLinePaint);
                PointF p1 = new PointF(screenWidth/2f, screenHeight * TOUCH_AREA_TOP/2f);
                canvas.drawBitmap(mHelpMenu, (float)(p1.x - mHelpMenu.getWidth()/2f),
                        (float)(p1.y - mHelpMenu.getHeight()/2f), mImagePaint);
                canvas.drawBitmap(mHelpMenu, (float)(l + (r - l)/2f - mHelpMenu.getWidth()/2f),
                        (float)(t + (b - t)/2f - mHelpMenu.getHeight()/2f), mImagePaint);
                canvas.drawBitmap(mHelpPrev,
                        (float)(screenWidth * PAGE_SEP_LINE/2f - mHelpPrev.getWidth()/2f),
                        (float)(screenHeight*0.8125f - mHelpPrev.getHeight()/2f), mImagePaint);
                canvas.drawBitmap(mHelpNext,
                        (float)(screenWidth * PAGE_SEP_LINE +
                                screenWidth * (1 - PAGE_SEP_LINE)/2f - mHelpNext.getWidth()/2f),
                        (float)(screenHeight * 0.8125f - mHelpNext.getHeight()/2f), mImagePaint);
            }
            canvas.restore();
        }
    }

    /**
     * Default tap handling, reached from onTouchEvent only in auto-scroll; it lets the listener
     * toggle playback.
     */
    protected void onClick() {
        if (isAutoPlay) {
            listener.onPlayClick();
        }
    }

    protected void onLongClick() {
        if (isAutoPlay) {
            listener.onPlayClick();
        }
    }

    /**
     * Empty hook for subclasses.
     */
    protected void startAnimation() { }

    /**
     * Compares the space left under the current page's text with a 16:9 box across the full width
     * plus 50 px. At 1080 x 1920 the box is 607 px high, so a text height of 1200 leaves 720 > 657
     * and returns true.
     */
    public boolean isAvaHeightShowAd() {
        int height = 9 * mScreenWidth / 16;
        int curr_height = (int) pageRenderer.getCurrentTextHeight();
        int av_height = mScreenHeight - curr_height;
        return av_height > height + 50;
    }

    /**
     * With both offsets at zero the clip paths and auto-scroll line fall back to moveY alone.
     */
    protected void resetTouchPoint() {
        touchMoveX = touchMoveY = 0;
    }


    /**
     * A null theme drawable keeps the current background, but the theme is saved either way. Both
     * bitmaps are repainted only after init has succeeded.
     */
    public synchronized void setTheme(int theme) {
        Bitmap background = ThemeManager.getDrawable(theme);
        if (background != null) {
            pageRenderer.recyclePageBackgroumd();
            pageRenderer.setBackgroudBitmap(background);
            if (isPrepared) {
                pageRenderer.draw(mCurrPageCanvas);
                pageRenderer.draw(mNextPageCanvas);
                postInvalidate();
            }
        }
        SettingManager.getInstance().saveReadTheme(theme);
    }

    /**
     * Text and title colour changes take effect at once and repaint both pages once prepared; the
     * drag offsets are cleared so the redraw is not shifted.
     */
    public synchronized void setTextColor(int color) {
        resetTouchPoint();
        pageRenderer.setTextColor(color);
        if (isPrepared) {
            pageRenderer.draw(mCurrPageCanvas);
            pageRenderer.draw(mNextPageCanvas);
            postInvalidate();
        }
    }

    public synchronized void setTitleColor(int color) {
        resetTouchPoint();
        pageRenderer.setTitleColor(color);
        if (isPrepared) {
            pageRenderer.draw(mCurrPageCanvas);
            pageRenderer.draw(mNextPageCanvas);
            postInvalidate();
        }
    }

    /**
     * Builds the same filled RGB_565 background as init's custom-colour branch. If the bitmap
     * cannot be made, the old background stays; the colour is not saved here.
     */
    public synchronized void changeBgColor(int color) {
        Bitmap b = null;
        try {
            b = Bitmap.createBitmap(CommUtils.getScreenWidth(ReadApp.getContext()),
                    CommUtils.getScreenHeight(ReadApp.getContext()), Bitmap.Config.RGB_565);
        } catch (Exception e) {

        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inSampleSize = 2;
        if (b != null) {
            b.eraseColor(color);
            pageRenderer.recyclePageBackgroumd();
            pageRenderer.setBackgroudBitmap(b);
            if (isPrepared) {
                pageRenderer.draw(mCurrPageCanvas);
                pageRenderer.draw(mNextPageCanvas);
                postInvalidate();
            }
        }
    }

    /**
     * Opens the given chapter at page with position {0, 0} and hides the bar. On success the
     * current and next bitmaps are repainted and the listener gets the requested and actual page;
     * on failure it reports chapter 0 whatever url was asked for.
     */
    public void jumpToChapter(String url, int page) {
        resetTouchPoint();
        isBarShow = false;
        pageRenderer.openBook(page, url,
                new int[] { 0, 0 }, new PageRenderer.OpenBookListener() {

                    @Override
                    public void onStart() {
                        postInvalidate();
                    }

                    @Override
                    public void onSuccess() {
                        pageRenderer.draw(mCurrPageCanvas);
                        pageRenderer.drawNext(mNextPageCanvas);
                        postInvalidate();
                        startTranslate(new DialogAction.ActionListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                        // A jump changes the page as a turn into the chapter does: listening goes on there.
                        if (listener != null) {
                            listener.onPageChanged(page, pageRenderer.getCurrentPage());
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        listener.onLoadChapterFailure(0);
                    }


                });
    }

    /**
     * A manual turn: mid-chapter the renderer steps forward and the current bitmap is repainted
     * directly, unlike loadNext. At the last page the next chapter loads and a failure is ignored;
     * at the end of the book the listener hears onNextEnd and onBookEnd.
     */
    public void nextPage() {
        if (pageRenderer.getCurrentPage() == pageRenderer.getPageNum()) {
            if (pageRenderer.hasNextPage()) {
                pageRenderer.loadNextChapter(new PageRenderer.OpenBookListener() {
                    @Override
                    public void onStart() {
                        postInvalidate();
                    }

                    @Override
                    public void onSuccess() {
                        pageRenderer.draw(mCurrPageCanvas);
                        pageRenderer.drawNext(mNextPageCanvas);
                        postInvalidate();
                        startTranslate(new DialogAction.ActionListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                    }
                });
            } else {
                if (listener != null) {
                    listener.onNextEnd();
                    listener.onBookEnd();
                }
            }
        } else {
            ReaderStatus status = pageRenderer.nextPage();
            if (status == ReaderStatus.NO_NEXT_PAGE) {
                if (listener != null) {
                    listener.onNextEnd();
                    listener.onBookEnd();
                }
            } else if (status == ReaderStatus.LOAD_SUCCESS) {
                pageRenderer.setCurrLines();
                pageRenderer.draw(mCurrPageCanvas);
                postInvalidate();
            }
        }
    }

    /**
     * A manual backward turn: on page 1 the previous chapter loads, and its failure is reported as
     * onPrevEnd, the same as reaching the start of the book.
     */
    public void prevPage() {
        if (pageRenderer.getCurrentPage() == 1) {
            if (pageRenderer.hasPrePage()) {
                pageRenderer.loadPrevChapter(new PageRenderer.OpenBookListener() {
                    @Override
                    public void onStart() {
                        postInvalidate();
                    }

                    @Override
                    public void onSuccess() {
                        // The next bitmap is painted before the current one here, the reverse of
                        // the forward case; each is painted from the renderer's own state.
                        pageRenderer.drawNext(mNextPageCanvas);
                        pageRenderer.draw(mCurrPageCanvas);
                        postInvalidate();
                        startTranslate(new DialogAction.ActionListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        listener.onPrevEnd();
                    }

                });
            } else {
                if (listener != null) {
                    listener.onPrevEnd();
                }
            }
        } else {
            ReaderStatus status = pageRenderer.prevPage();
            if (status == ReaderStatus.NO_PRE_PAGE) {
                if (listener != null) {
                    listener.onPrevEnd();
                }
            } else if (status == ReaderStatus.LOAD_SUCCESS) {
                pageRenderer.setCurrLines();
                pageRenderer.draw(mCurrPageCanvas);
                postInvalidate();
            }
        }
    }

    /**
     * Font size changes relayout the chapter asynchronously. onStart invalidates so the loading
     * bitmap can show meanwhile, and the repaint on success is not gated by isPrepared, unlike the
     * spacing setters.
     */
    public synchronized void setFontSize(int size) {
        resetTouchPoint();
        pageRenderer.setReadFontSize(size, new PageRenderer.OpenBookListener() {
            @Override
            public void onStart() {
                postInvalidate();
            }

            @Override
            public void onSuccess() {

                pageRenderer.draw(mCurrPageCanvas);
                pageRenderer.drawNext(mNextPageCanvas);
                postInvalidate();
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    /**
     * Indent and spacing setters follow one pattern: clear the drag offsets, let the renderer
     * relayout, and repaint both bitmaps on success only once prepared; failures are ignored.
     */
    public synchronized void setIndent(int indent) {
        resetTouchPoint();
        pageRenderer.setIndent(indent, new PageRenderer.OpenBookListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                if (isPrepared) {
                    pageRenderer.draw(mCurrPageCanvas);
                    pageRenderer.draw(mNextPageCanvas);
                    postInvalidate();
                }
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    public synchronized void setLineSpace(float space) {
        resetTouchPoint();
        pageRenderer.setLineSpace(space, new PageRenderer.OpenBookListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                if (isPrepared) {
                    pageRenderer.draw(mCurrPageCanvas);
                    pageRenderer.draw(mNextPageCanvas);
                    postInvalidate();
                }
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    public synchronized void setParaSpace(float space) {
        resetTouchPoint();
        pageRenderer.setParaSpace(space, new PageRenderer.OpenBookListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                if (isPrepared) {
                    pageRenderer.draw(mCurrPageCanvas);
                    pageRenderer.draw(mNextPageCanvas);
                    postInvalidate();
                }
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    public synchronized void setVerticalSpace(float space) {
        resetTouchPoint();
        pageRenderer.setVerticalSpace(space, new PageRenderer.OpenBookListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                if (isPrepared) {
                    pageRenderer.draw(mCurrPageCanvas);
                    pageRenderer.draw(mNextPageCanvas);
                    postInvalidate();
                }
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    public synchronized void setHorizonSpace(float space) {
        resetTouchPoint();
        pageRenderer.setHorizonSpace(space, new PageRenderer.OpenBookListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                if (isPrepared) {
                    pageRenderer.draw(mCurrPageCanvas);
                    pageRenderer.draw(mNextPageCanvas);
                    postInvalidate();
                }
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    /**
     * Applies the font colour choice synchronously and repaints both pages once prepared.
     */
    public synchronized void setFontText(int type, int position) {
        resetTouchPoint();
        pageRenderer.setFontColor(type, position);
        if (isPrepared) {
            pageRenderer.draw(mCurrPageCanvas);
            pageRenderer.draw(mNextPageCanvas);
            postInvalidate();
        }
    }

    /**
     * The level is always stored, but the repaint is skipped before init succeeds, during a touch
     * and in auto-scroll, so the page bitmap is not redrawn while a gesture or scroll is showing
     * it; the new level appears at the next repaint.
     */
    public synchronized void updateBattery(int level) {
        pageRenderer.setBattery(level);
        if (!isPrepared || isTouching || isAutoPlay()) {
            return;
        }
        pageRenderer.draw(mCurrPageCanvas);
        postInvalidate();
    }

    /**
     * Same guard as updateBattery: the clock is only repainted when no gesture or auto-scroll is
     * running.
     */
    public synchronized void updateTime() {
        if (!isPrepared || isTouching || isAutoPlay()) {
            return;
        }
        pageRenderer.draw(mCurrPageCanvas);
        postInvalidate();
    }

    /**
     * Reopens the current book at a saved position laid out like getReadProgress's result: chapter
     * first, then the two position values.
     */
    public synchronized void setPosition(final int[] pos) {
        pageRenderer.openBook(pos[0], currUrl, new int[] { pos[1], pos[2] },
                new PageRenderer.OpenBookListener() {

                    @Override
                    public void onStart() {
                        postInvalidate();
                    }

                    @Override
                    public void onSuccess() {
                        pageRenderer.draw(mCurrPageCanvas);
                        pageRenderer.drawNext(mNextPageCanvas);
                        postInvalidate();
                    }

                    @Override
                    public void onFailed(String message) {
                        listener.onLoadChapterFailure(pos[0]);
                    }

                });
    }

    public boolean isHelpShow() {
        return isHelpShow;
    }

    /**
     * The overlay's bitmaps and paints are created on first show and kept after hiding, so
     * toggling again costs nothing.
     */
    public void setHelpShow(boolean isHelpShow) {
        this.isHelpShow = isHelpShow;
        if (isHelpShow) {
            if (mHelpMenu == null) {
                // The help drawables must be bitmap drawables, or these casts throw
                // ClassCastException.
                mHelpMenu = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_help_menu)).getBitmap();
            }
            if (mHelpPrev == null) {
                mHelpPrev = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_help_prev)).getBitmap();
            }
            if (mHelpNext == null) {
                mHelpNext = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_help_next)).getBitmap();
            }
            if (mHelpRect == null) {
                mHelpRect = new Rect();
            }
            if (mHelpPaint == null) {
                mHelpPaint = new Paint();
            }
            if (mLinePaint == null) {
                mLinePaint = new Paint();
            }
            if (mImagePaint == null) {
                mImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
        }
    }

    public boolean isBarShow() {
        return isBarShow;
    }

    public void setBarShow(boolean bar) {
        this.isBarShow = bar;
    }

    public boolean isAllAreaFlip() {
        return isAllAreaFlip;
    }

    public void setAllAreaFlip(boolean area) {
        this.isAllAreaFlip = area;
    }

    /**
     * Subclass handling for page-turn gestures; its result becomes onTouchEvent's return value.
     */
    protected abstract boolean handleEvent(MotionEvent event);

    public int getBattery() {
        return pageRenderer.getBattery();
    }

    public int getFontSize() {
        return pageRenderer.getFontSize();
    }

    public float getLineSpace() {
        return pageRenderer.getLineSpace();
    }

    public float getParaSpace() {
        return pageRenderer.getParaSpace();
    }

    public float getVerticalSpace() {
        return pageRenderer.getVerticalSpace();
    }

    public float getHorizonSpace() {
        return pageRenderer.getHorizonSpace();
    }

    public double getChapterProgress() {
        return pageRenderer.getPercent();
    }

    public void saveReadProgress() {
        pageRenderer.saveReadProgress();
    }

    public String getChapterTitle() {
        return pageRenderer.getChaperTitle();
    }

    /**
     * Moves within the chapter by fraction and repaints both bitmaps without checking isPrepared.
     */
    public void setChapterProgress(double percent) {
        pageRenderer.setPercent(percent);
        pageRenderer.draw(mCurrPageCanvas);
        pageRenderer.draw(mNextPageCanvas);
        postInvalidate();
    }

    /**
     * replaceAll takes a regular expression, but '@' has no special meaning in one, so every '@'
     * is simply removed.
     */
    public String getTwoLines() {
        return pageRenderer.getTwoLines().replaceAll("@","");
    }

    public int getPageSize() {
        return pageRenderer.getPageSize();
    }

    public int getFileSize() {
        return pageRenderer.getFileSize();
    }

    public int[] getReadPosition() {
        return pageRenderer.getPosition();
    }

    public String getPageContent() {
        return pageRenderer.getPageContent();
    }

    public String getChapterContent() {
        return pageRenderer.getChapterContent();
    }

    public String getTtsPageContent() {
        return pageRenderer.getTtsPageContent();
    }
    /**
     * Delegates to the renderer's readNextPage to fetch the following page's text.
     */
    public String getNextPageContent() {
        return pageRenderer.readNextPage();
    }

    /**
     * Called on every frame by onDraw: the next page first, then the current page over it.
     */
    protected abstract void drawCurrentPage(Canvas canvas);

    protected abstract void drawNextPage(Canvas canvas);

    /**
     * Called on each ACTION_DOWN so a running turn animation ends before a new gesture.
     */
    protected abstract void abortAnimation();

    protected abstract void restoreAnimation();

    /**
     * Stops the long-press queue and the auto-scroll loop, frees the renderer and the current and
     * next bitmaps, and nulls the bitmap fields, so nothing may draw into the page canvases
     * afterwards.
     */
    public void recycle() {
        mainHandler.removeCallbacksAndMessages(null);
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = null;
        isAutoPlay = false;
        if (pageRenderer != null) {
            pageRenderer.recycle();
        }
        if (mCurrPageBitmap != null && !mCurrPageBitmap.isRecycled()) {
            mCurrPageBitmap.recycle();
        }
        mCurrPageBitmap = null;
        if (mNextPageBitmap != null && !mNextPageBitmap.isRecycled()) {
            mNextPageBitmap.recycle();
        }
        mNextPageBitmap = null;
    }

    /**
     * Resources are released as soon as the view leaves the window, before the framework finishes
     * detaching it.
     */
    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

}
