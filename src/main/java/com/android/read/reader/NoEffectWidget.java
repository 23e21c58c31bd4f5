/*
 * Turns pages with no animation, reading taps from raw touch events. handleEvent sends down, move
 * and up to private handlers, and only the up handler acts. It sorts the gesture into a short tap,
 * a long press or a bar-area tap, using the downX, downY, downTime and upTime fields shared with
 * BaseReadView. While auto-play is on, the page-turn and chapter-jump overrides do nothing, and a
 * tap reports a play click instead.
 */
package com.android.read.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.android.read.reader.model.NovelChapter;

import java.util.List;

public class NoEffectWidget extends BaseReadView {
    private static final String TAG = "NoEffectWidget";

    public NoEffectWidget(@NonNull Context context, String bookId, String bookName, List<NovelChapter> chapters, ReaderListener listener, ReadPageListener pageRenderer, String typefaceName, String bgName, boolean horizontalRead, String charsetName) {
        super(context, bookId, bookName, chapters, listener, pageRenderer, typefaceName, bgName, horizontalRead, charsetName);
    }

    @Override
    protected boolean handleEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
        }
        // Returns true for every action, including ones not handled above, so the view takes all
        // touch events.
        return true;
    }

    @Override
    protected void abortAnimation() {

    }

    @Override
    protected void startAnimation() {

    }

    /**
     * touch down
     */
    private void onTouchDown(MotionEvent event) {
        // Clears any bottom-area flag left over from the previous gesture.
        resetState();
    }

    private void onTouchMove(MotionEvent event) {
    }

    /**
     * touch up
     */
    private void onTouchUp(MotionEvent event) {
        // The press time is taken from upTime and downTime, which this class never sets, so the
        // base class must set them before this runs.
        int ctime = (int) (upTime - downTime);
        int upx = (int) event.getX();
        int upy = (int) event.getY();
        int movedx = (int) Math.abs(upx - downX);
        int movedy = (int) Math.abs(upy - downY);

        // The bottom area is the lowest ninth of the screen; on a screen 1800 px high, any downY
        // at or above 1600 counts.
        isClickBottom = (downY >= mScreenHeight * (8f / 9f));
        // The centre area spans the middle half of the width and from a quarter to five eighths of
        // the height; on a 1080x1800 screen that is x 270 to 810 and y 450 to 1125.
        isClickCenter = (downX >= mScreenWidth * 1 / 4f && downX <= mScreenWidth * 3 / 4f && downY >= mScreenHeight * 1 / 4f && downY <= mScreenHeight * 5 / 8f);

        // If the finger moves more than CLICK_DIS_OFFSET on either axis, the gesture is ignored
        // entirely: there is no swipe turn.
        if (movedx <= CLICK_DIS_OFFSET && movedy <= CLICK_DIS_OFFSET) {
            // A press of up to 600 in the units of upTime minus downTime is a tap; a longer press
            // is a long click.
            if (ctime <= 600) {
                // a tap on the bar area toggles the menu bar instead of turning the page
                if ((isAllAreaFlip && isClickBottom) || (!isAllAreaFlip && isClickCenter)) {
                    listener.onBarAreaClick();
                    resetState();
                } else {
                    onClick();
                }
            } else {
                onLongClick();
            }
        }
        resetState();
    }


    /**
     * Only the bottom flag is reset; isClickCenter is recomputed on every up event anyway.
     */
    private void resetState() {
        isClickBottom = false;
    }

    @Override
    protected void onLongClick() {
        super.onLongClick();
    }

    @Override
    protected void onClick() {
        // Taps are dropped while page content is still loading.
        if (pageRenderer.isLoadingContent()) return;
        if (!isAutoPlay()) {
            // The left quarter goes back a page and the rest goes forward; on a screen 1080 px
            // wide, downX 200 turns back and 300 turns forward.
            if (downX <= mScreenWidth * 1 / 4f) {
                prevPage();
            } else {
                nextPage();
            }
        } else {
            listener.onPlayClick();
        }
    }

    @Override
    protected void drawCurrentPage(Canvas canvas) {
        drawMoveCurrent(canvas);
    }

    @Override
    protected void drawCurrentPageShadow(Canvas canvas) {
    }

    @Override
    protected void drawNextPage(Canvas canvas) {
        drawMoveNext(canvas);
    }

    @Override
    protected void restoreAnimation() {
    }

    @Override
    public void setTheme(int colorType) {
        // Clears the stored touch point before the base class applies the theme.
        resetTouchPoint();
        super.setTheme(colorType);
    }

    @Override
    public void prevPage() {
        // Page turns are blocked during auto-play, whether they come from taps or from outside
        // callers.
        if (!isAutoPlay()) {
            super.prevPage();
        }
    }

    @Override
    public void nextPage() {
        if (!isAutoPlay()) {
            super.nextPage();
        }
    }

    @Override
    public void jumpToChapter(String chapterName,int chapter) {
        if (!isAutoPlay()) {
            super.jumpToChapter(chapterName,chapter);
        }
    }
}
