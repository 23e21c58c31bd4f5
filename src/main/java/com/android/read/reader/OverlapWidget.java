/*
 * Draws a sideways page turn: the current page slides off horizontally, the neighbouring page
 * shows in the strip it leaves, and a 30-pixel gradient shadow follows the moving edge.
 * handleEvent sends each gesture through onTouchDown, onTouchMove, and then onTouchUp or
 * onTouchCancel. Once the drag passes CLICK_DIS_OFFSET, onTouchMove steps pageRenderer one page,
 * or loads the adjacent chapter, and draws the result into mNextPageCanvas. hasPrevLoad and
 * hasNextLoad allow one net step per gesture. The draw methods read the drag offset touchMoveX;
 * after release, mScroller animates it through computeScroll using the sign of direction. Short
 * taps go to onClick, which turns by the touched side.
 */
package com.android.read.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.MotionEvent;

import com.android.read.reader.model.NovelChapter;
import com.android.read.utils.PathUtils;
import com.melmezo.core.listener.DialogAction;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 全屏覆盖动画
 */

public class OverlapWidget extends BaseReadView {
    private static final String TAG = "OverlapWidget";
    /**
     * Sign of the turn: negative turns forward, positive turns back. computeScroll maps scroller x
     * to touchMoveX by this sign and leaves touchMoveX unchanged while it is zero.
     */
    private float direction = 0;
    /**
     * Set when this gesture crossed into a neighbouring chapter, so onTouchUp schedules
     * startTranslate one second after the finishing animation starts.
     */
    private boolean newChapterReached = false;
    private boolean firstLoad = true;
    /**
     * Delayed redraw scheduled by onClick after a tap-started chapter load; disposed on any touch
     * event, before a newer load schedules its own, and on detach.
     */
    private Disposable loadClickDisposable;
    /**
     * Clip rectangle rebuilt by drawCurrentPage every frame and reused unchanged by drawNextPage.
     */
    private Path mPath = new Path();
    private GradientDrawable mBackShadowDrawableRL;
    private GradientDrawable mBackShadowDrawableLR;

    public OverlapWidget(Context context, String bookId, String sourceId, List<NovelChapter> chapters,
                         ReaderListener readerListener, ReadPageListener pageListener, String cachePath, String bookName, boolean isLocalBook, String charset) {
        super(context, bookId, sourceId, chapters, readerListener, pageListener, cachePath, bookName, isLocalBook, charset);
        // Both shadows fade from semi-transparent black to fully transparent; the two drawables
        // differ only in gradient orientation, one per drag direction.
        int[] mBackShadowColorsLR = new int[]{0x66000000, 0x00000000};
        int[] mBackShadowColorsRL = new int[]{0x66000000, 0x00000000};
        mBackShadowDrawableRL = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, mBackShadowColorsRL);
        mBackShadowDrawableRL.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mBackShadowDrawableLR = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mBackShadowColorsLR);
        mBackShadowDrawableLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    @Override
    public synchronized void init(int pos, double transparent) {
        super.init(pos, transparent);
    }

    @Override
    protected boolean handleEvent(MotionEvent event) {
        // A new touch cancels the delayed redraw from a tap-started chapter load, so that redraw
        // cannot reset touchMoveX in the middle of a drag.
        if (loadClickDisposable != null) {
            loadClickDisposable.dispose();
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Cleared per gesture so a chapter change from an earlier gesture does not trigger
                // startTranslate again.
                newChapterReached = false;
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                // Both load flags are cleared here, after onTouchUp and before onTouchCancel runs.
                onTouchUp(event);
                hasPrevLoad = false;
                hasNextLoad = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                hasPrevLoad = false;
                hasNextLoad = false;
                // Both flags are false at this point, so onTouchCancel calls
                // pageRenderer.cancelPage on this path.
                onTouchCancel();
                break;
        }
        return true;
    }

    /**
     * 触碰开始
     *
     * @param event
     */
    private void onTouchDown(MotionEvent event) {
        resetState();
        // Both flags true means no page has been stepped yet in this gesture; onTouchMove clears
        // one of them when it steps.
        hasPrevLoad = true;
        hasNextLoad = true;
        direction = 0;
        //每次触碰都重新设置加载状态
        pageRenderer.setCurrLines();
        // Renders into mCurrPageCanvas before any step in this gesture changes the renderer's
        // current page.
        pageRenderer.draw(mCurrPageCanvas);
    }

    /**
     * 触碰移动
     *
     * @param event
     */
    private void onTouchMove(MotionEvent event) {

        // A drag right beyond CLICK_DIS_OFFSET turns back. Trace: prevPage succeeds, leaving
        // hasPrevLoad false and hasNextLoad true; further right moves only abort the scroller;
        // dragging back left past -CLICK_DIS_OFFSET calls nextPage, undoing the step and setting
        // hasPrevLoad true again.
        if (touchMoveX > CLICK_DIS_OFFSET) {
            // After a forward step in this gesture, turning back is allowed again so that step can
            // be undone.
            if (!hasNextLoad) {
                hasPrevLoad = true;
            }
            if (pageRenderer.isLoadingContent() || !hasPrevLoad) {
                //顺序判断，先判断是否处于加载状态，再判断是否能加载
                abortAnimation();
                hasPrevLoad = false;
            } else if (pageRenderer.getCurrentPage() == 1) {
                // On page 1 the previous chapter opens asynchronously; the flags change only in
                // onSuccess, and a failed load leaves them as they were.
                if (pageRenderer.hasPrePage()) {
                    pageRenderer.loadPrevChapter(new PageRenderer.OpenBookListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess() {
                            Log.d("onTouchMove", "load pre success");
                            abortAnimation();
                            pageRenderer.drawNext(mNextPageCanvas);
                            hasPrevLoad = false;
                            hasNextLoad = true;
                            // Marks the chapter change so onTouchUp schedules startTranslate.
                            newChapterReached = true;
                        }

                        @Override
                        public void onFailed(String msg) {
                        }
                    });
                }
            } else {
                // A plain page step inside the chapter clears any chapter change flagged earlier
                // in this gesture.
                newChapterReached = false;
                if (hasPrevLoad) {
                    Log.d("onTouchMove", "load pre");
                    ReaderStatus status = pageRenderer.prevPage();
                    if (status == ReaderStatus.LOAD_SUCCESS) {
                        abortAnimation();
                        pageRenderer.drawNext(mNextPageCanvas);
                        hasPrevLoad = false;
                        hasNextLoad = true;
                    } else {
                        // A failed step blocks further backward steps for the rest of this
                        // gesture.
                        hasPrevLoad = false;
                    }
                }
            }
        } else if (touchMoveX < CLICK_DIS_OFFSET * -1) {
            if (!hasPrevLoad) {
                hasNextLoad = true;
            }
            if (pageRenderer.isLoadingContent() || !hasNextLoad) {
                //顺序判断，先判断是否处于加载状态，再判断是否能加载
                abortAnimation();
                hasNextLoad = false;
            } else if (pageRenderer.getCurrentPage() == pageRenderer.getPageNum()) {
                if (pageRenderer.hasNextPage()) {
                    pageRenderer.loadNextChapter(new PageRenderer.OpenBookListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess() {
                            newChapterReached = true;

                            Log.d("onTouchMove", "load next success");
                            abortAnimation();
                            pageRenderer.drawNext(mNextPageCanvas);
                            hasNextLoad = false;
                            hasPrevLoad = true;
                        }

                        @Override
                        public void onFailed(String msg) {
                        }
                    });
                }
            } else {
                newChapterReached = false;
                if (hasNextLoad) {
                    Log.d("onTouchMove", "load next");
                    ReaderStatus status = pageRenderer.nextPage();
                    if (status == ReaderStatus.LOAD_SUCCESS) {
                        abortAnimation();
                        pageRenderer.drawNext(mNextPageCanvas);
                        hasNextLoad = false;
                        hasPrevLoad = true;
                    } else {
                        hasNextLoad = false;
                    }
                }
            }
        } else {
            // Inside the dead zone, the page is drawn at rest and no turn direction is kept.
            touchMoveX = 0;
            direction = 0;
        }
        postInvalidate();
    }

    /**
     * 触碰抬起
     *
     * @param event
     */
    private void onTouchUp(MotionEvent event) {
            // Press duration, compared with 600 below to tell a tap from a long press.
            int time = (int) (upTime - downTime);
            int upX = (int) event.getX();
            int upY = (int) event.getY();
            int dx = (int) Math.abs(upX - downX);
            int dy = (int) Math.abs(upY - downY);
            // The sign of the net horizontal movement picks the branch computeScroll uses for the
            // finishing or restoring animation.
            direction = upX - downX;
            // The bottom zone is the lowest ninth of the screen. The center zone spans the middle
            // half horizontally and runs from a quarter to five eighths of the height.
            isClickBottom = downY >= mScreenHeight * 0.8888889f;
            isClickCenter = (downX >= mScreenWidth * 0.25f && downX <= mScreenWidth * 0.75f)
                    && (downY >= mScreenHeight * 0.25f && downY <= mScreenHeight * 0.625f);
            // A release within a twelfth of the width of the press point counts as abandoned: 90
            // pixels or less on a 1080-pixel screen.
            isCancel = dx <= mScreenWidth * 0.083333336f;
            // Both flags still true means no page was stepped, so the offset and direction are
            // zeroed and startAnimation below has nothing to scroll. Otherwise a page moved, and
            // the press is not treated as a bottom tap.
            if (hasPrevLoad && hasNextLoad) {
                touchMoveX = 0;
                direction = 0;
            } else {
                isClickBottom = false;
            }
            if (dx <= CLICK_DIS_OFFSET && dy <= CLICK_DIS_OFFSET) {
                if (time <= 600) {
                    // With isAllAreaFlip, the bottom zone opens the bars and the center turns
                    // pages; without it, the center zone opens the bars.
                    if ((isAllAreaFlip && isClickBottom) || (!isAllAreaFlip && isClickCenter)) {
                        //中间区域
                        listener.onBarAreaClick();
                    } else if (pageRenderer.getHasAdvert(event)) {
                        pageRenderer.AdvertClick(event);
                        resetTouchPoint();
                    } else {
                        onClick();
                    }
                } else if (!pageRenderer.isLoadingContent()) {
                    onLongClick();
                }
            } else {
                if (!isCancel) {
                    // Finishes the turn from the current offset; after a chapter change,
                    // startTranslate also runs one second later through mainHandler.
                    startAnimation();
                    if (newChapterReached) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startTranslate(new DialogAction.ActionListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                });
                            }
                        }, 1000);
                    }
                } else {
                    // A short drag: the renderer reverts the step and the page slides back to
                    // rest.
                    pageRenderer.cancelPage();
                    restoreAnimation();
                }
                postInvalidate();
            }
        resetState();
    }

    /**
     * 触碰取消
     */
    private void onTouchCancel() {
        if (!hasPrevLoad || !hasNextLoad) {
            pageRenderer.cancelPage();
        }
        abortAnimation();
        postInvalidate();
        resetTouchPoint();
        resetState();
    }

    //重置动画的一些状态
    private void resetState() {
        isCancel = false;
        isClickBottom = false;
    }

    @Override
    protected void drawCurrentPage(Canvas canvas) {
        // In auto play, the base class drawing replaces the sliding clip.
        if (!isAutoPlay()) {
            mPath.reset();
            canvas.save();
            Bitmap currentBm;
            // The loading bitmap appears only while loading and at rest; during a drag the current
            // page keeps sliding.
            if (pageRenderer.isLoadingContent() && touchMoveX == 0) {
                currentBm = mLoadingPageBitmap;
            } else {
                currentBm = mCurrPageBitmap;
            }
            // Left drag: mPath covers the strip from the moving edge at mScreenWidth + touchMoveX
            // to the right edge, and the current page is drawn shifted left by the drag. Width
            // 1080 and touchMoveX -200 give a strip from x 880 to 1080.
            if (touchMoveX < 0) {
                //第一条线
                mPath.moveTo(mScreenWidth + touchMoveX, 0);
                mPath.lineTo(mScreenWidth + touchMoveX, mScreenHeight);
                //第二条线
                mPath.lineTo(mScreenWidth, mScreenHeight);
                mPath.lineTo(mScreenWidth, 0);
                mPath.lineTo(mScreenWidth + touchMoveX, 0);
                mPath.close();
                PathUtils.fixClipPath2(mPath, canvas, getWidth(), getHeight());
                canvas.drawBitmap(currentBm, touchMoveX, 0, null);
            } else if (touchMoveX > 0) {
                //第一条线
                mPath.moveTo(touchMoveX, 0);
                mPath.lineTo(touchMoveX, mScreenHeight);
                //第二条线
                mPath.lineTo(mScreenWidth, mScreenHeight);
                mPath.lineTo(mScreenWidth, 0);
                mPath.lineTo(touchMoveX, 0);
                mPath.close();
                // Right drag: the clip is the strip from touchMoveX to the right edge, where the
                // current page is drawn shifted right by the drag.
                canvas.clipPath(mPath);
                canvas.drawBitmap(currentBm, touchMoveX, 0, null);
            } else {
                // At rest the current page fills the screen unclipped.
                canvas.drawBitmap(currentBm, 0, 0, null);
            }
            canvas.restore();
        } else {
            drawMoveCurrent(canvas);
        }
    }

    //绘制下一页面
    @Override
    protected void drawNextPage(Canvas canvas) {
        if (!isAutoPlay()) {
            Bitmap nextBm;
            // Unlike drawCurrentPage, this shows the loading bitmap whenever content is loading,
            // whatever the offset.
            if (pageRenderer.isLoadingContent()) {
                nextBm = mLoadingPageBitmap;
            } else {
                nextBm = mNextPageBitmap;
            }
            canvas.save();
            // mPath is not rebuilt here; it holds the strip drawCurrentPage built for the same
            // touchMoveX, so that method must run first in a frame. On a left drag the next page
            // fills the strip; on a right drag it is clipped through the PathUtils helper instead.
            // At rest nothing is drawn.
            if (touchMoveX < 0) {
                canvas.clipPath(mPath);
                canvas.drawBitmap(nextBm, 0, 0, null);
            } else if (touchMoveX > 0) {
                PathUtils.fixClipPath2(mPath, canvas, getWidth(), getHeight());
                canvas.drawBitmap(nextBm, 0, 0, null);
            }
            canvas.restore();
        } else {
            drawMoveNext(canvas);
        }
    }

    /**
     * 只绘制阴影
     *
     * @param canvas
     */
    @Override
    protected void drawCurrentPageShadow(Canvas canvas) {
        if (!isAutoPlay()) {
            canvas.save();
            GradientDrawable mCurrentPageShadow = null;
            // The shadow starts at the moving edge and reaches 30 pixels to its right: from
            // mScreenWidth + touchMoveX on a left drag, from touchMoveX on a right drag. At rest
            // no shadow is drawn.
            if (touchMoveX < 0) {
                mCurrentPageShadow = mBackShadowDrawableLR;
                mCurrentPageShadow.setBounds((int) (mScreenWidth + touchMoveX),
                        0,
                        (int) (mScreenWidth + touchMoveX + 30.0f),
                        mScreenHeight);
            } else if (touchMoveX > 0) {
                mCurrentPageShadow = mBackShadowDrawableRL;
                mCurrentPageShadow.setBounds((int) (touchMoveX),
                        0,
                        (int) (touchMoveX + 30.0f),
                        mScreenHeight);
            }
            if (mCurrentPageShadow != null)
                mCurrentPageShadow.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 计算偏移量
     */
    @Override
    public void computeScroll() {
        //调用startScroll的时候scroller.computeScrollOffset()返回true
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            // Converts scroller x back into an offset. On a left turn, x runs down to -30, so
            // touchMoveX ends at -(mScreenWidth + 30) and both page and shadow leave the screen.
            // On a right turn, x equals the offset.
            if (direction < 0) {
                touchMoveX = x - mScreenWidth;
            } else if (direction > 0) {
                touchMoveX = x;
            }
            postInvalidate();
        }
    }

    @Override
    protected void onClick() {
        // Taps are ignored while content is loading.
        if (!pageRenderer.isLoadingContent()) {
            if (!isAutoPlay()) {
                //如果点击的是左边
                if (downX <= mScreenWidth * 0.25f) {
                    // A tap in the left quarter turns back; any other tap reaching onClick turns
                    // forward. On the first or last page this means loading the adjacent chapter.
                    if (pageRenderer.getCurrentPage() == 1) {
                        //如果当前是第一页，并且如果存在上一章
                        if (pageRenderer.hasPrePage()) {
                            pageRenderer.loadPrevChapter(new PageRenderer.OpenBookListener() {
                                @Override
                                public void onStart() {
                                    // The tiny positive offset selects the backward branch of
                                    // startAnimation and computeScroll; cast to int, it starts the
                                    // scroller at x 0 and slides almost the full width.
                                    touchMoveX = 0.1f;
                                    direction = 0.1f;
                                    startAnimation();
                                    postInvalidate();
                                }

                                @Override
                                public void onSuccess() {
                                    pageRenderer.drawNext(mNextPageCanvas);
                                    // Only one delayed redraw is kept: any earlier one is disposed
                                    // before scheduling.
                                    if (loadClickDisposable != null) {
                                        loadClickDisposable.dispose();
                                    }
                                    // After 350 ms on the main thread, the current page is redrawn
                                    // from the opened chapter, the view returns to rest and
                                    // startTranslate runs; the forward case waits 750 ms.
                                    Observable.timer(350, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Observer<Long>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                    // Kept so handleEvent and onDetachedFromWindow can
                                                    // cancel the redraw.
                                                    loadClickDisposable = d;
                                                }

                                                @Override
                                                public void onNext(Long value) {
                                                    pageRenderer.draw(mCurrPageCanvas);
                                                    touchMoveX = 0;
                                                    direction = 0;
                                                    postInvalidate();
                                                    startTranslate(new DialogAction.ActionListener() {
                                                        @Override
                                                        public void onClick() {

                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                                @Override
                                                public void onComplete() {

                                                }
                                            });
                                }

                                @Override
                                public void onFailed(String msg) {
                                    listener.onPrevEnd();
                                }
                            });
                        } else {
                            listener.onPrevEnd();
                        }
                    } else {
                        ReaderStatus status = pageRenderer.prevPage();
                        // Other statuses from prevPage leave the view unchanged.
                        if (status == ReaderStatus.NO_PRE_PAGE) {
                            listener.onPrevEnd();
                        } else if (status == ReaderStatus.LOAD_SUCCESS) {
                            pageRenderer.drawNext(mNextPageCanvas);
                            touchMoveX = 0.1f;
                            direction = 0.1f;
                            startAnimation();
                            postInvalidate();
                        }
                    }
                    //如果点击的是右边
                } else {
                    if (pageRenderer.getCurrentPage() == pageRenderer.getPageNum()) {
                        //如果当前是最后一页，并且存在下一章，跳转到下一章
                        if (pageRenderer.hasNextPage()) {
                            pageRenderer.loadNextChapter(new PageRenderer.OpenBookListener() {
                                @Override
                                public void onStart() {
                                    // The tiny negative offset selects the forward branch; with
                                    // width 1080 the scroller runs from x 1079 to -30.
                                    touchMoveX = -0.1f;
                                    direction = -0.1f;
                                    startAnimation();
                                    postInvalidate();
                                }

                                @Override
                                public void onSuccess() {
                                    pageRenderer.drawNext(mNextPageCanvas);
                                    if (loadClickDisposable != null) {
                                        loadClickDisposable.dispose();
                                    }
                                    Observable.timer(750, TimeUnit.MILLISECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Observer<Long>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                    loadClickDisposable = d;
                                                }

                                                @Override
                                                public void onNext(Long value) {
                                                    pageRenderer.draw(mCurrPageCanvas);
                                                    touchMoveX = 0;
                                                    direction = 0;
                                                    postInvalidate();
                                                    startTranslate(new DialogAction.ActionListener() {
                                                        @Override
                                                        public void onClick() {

                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                                @Override
                                                public void onComplete() {

                                                }
                                            });
                                }

                                @Override
                                public void onFailed(String msg) {
                                    listener.onNextEnd();
                                }
                            });
                        } else {
                            listener.onNextEnd();
                        }
                    } else {
                        ReaderStatus status = pageRenderer.nextPage();
                        if (status == ReaderStatus.NO_NEXT_PAGE) {
                            listener.onNextEnd();
                        } else if (status == ReaderStatus.LOAD_SUCCESS) {
                            pageRenderer.drawNext(mNextPageCanvas);
                            touchMoveX = -0.1f;
                            direction = -0.1f;
                            startAnimation();
                            postInvalidate();
                        }
                    }
                }
            } else {
                // During auto play a tap goes to the listener instead of turning.
                listener.onPlayClick();
            }
        }
    }

    @Override
    protected void onLongClick() {
        super.onLongClick();
    }

    /**
     * 滚动开始
     */
    @Override
    protected void startAnimation() {
        Log.d("Scroll", "startAnimation");
        // A left turn scrolls x from the moving edge to -30 over 800 ms, the extra 30 taking the
        // shadow off screen. A right turn scrolls from touchMoveX to mScreenWidth. A zero offset
        // starts no scroll.
        if (touchMoveX < 0) {
            //向左划（载入下一页面）
            mScroller.startScroll((int) (mScreenWidth + touchMoveX), 0, (int) (-(mScreenWidth + touchMoveX + 30.0f)), 0, 800);
        } else if (touchMoveX > 0) {
            //向右滑（载入上一页面）
            mScroller.startScroll((int) touchMoveX, 0, (int) (mScreenWidth - (touchMoveX)), 0, 800);
        }
        super.startAnimation();
    }

    /**
     * 滚动停止
     */
    @Override
    protected void abortAnimation() {
        // Scroller.abortAnimation jumps to the final position; the call is skipped when no scroll
        // is running.
        if (!mScroller.isFinished()) {
            Log.d("Scroll", "abortAnimation");
            mScroller.abortAnimation();
        }
    }

    /**
     * 滚动还原
     */
    @Override
    protected void restoreAnimation() {
        Log.d("Scroll", "restoreAnimation");
        // Reverses a partial drag over 400 ms; through computeScroll, both branches end with
        // touchMoveX at 0. For example, touchMoveX -200 on width 1080 scrolls x from 880 to 1080.
        if (touchMoveX < 0) {
            mScroller.startScroll((int) (mScreenWidth + touchMoveX), 0, (int) -(touchMoveX), 0, 400);
        } else if (touchMoveX > 0) {
            mScroller.startScroll((int) touchMoveX, 0, (int) -(touchMoveX), 0, 400);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposes any pending delayed redraw so it does not run against a detached view.
        if (loadClickDisposable != null) {
            loadClickDisposable.dispose();
        }
    }

    @Override
    protected void resetTouchPoint() {
        super.resetTouchPoint();
        // Zeroing direction stops computeScroll from changing touchMoveX after the touch point is
        // reset.
        direction = 0;
    }
}
