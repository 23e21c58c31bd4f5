/*
 * RecyclerView that caps vertical fling speed and turns taps into top, middle or bottom callbacks.
 * A press records its start point. A release that stayed within touchSlop on both axes is then
 * classified by its y coordinate against thresholds taken from the display height, and the split
 * depends on the all-area flip setting. Events are still passed to RecyclerView, so scrolling
 * works as usual.
 */
package com.ixmefen.browser.view.read;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.android.read.utils.SettingManager;

public class TouchRecyclerview extends RecyclerView {
    /**
     * Maximum movement, in pixels, for a press and release to still count as a tap.
     */
    private int touchSlop;
    /**
     * A startX of -1 marks the current gesture as not a tap.
     */
    private float startX = -1, startY = -1;
    /**
     * Full display height from system resources, not the view's height; taps compare view-relative
     * y against it.
     */
    private int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * This constructor reads touchSlop from the system view configuration.
     */
    public TouchRecyclerview(Context context) {
        super(context, null);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public TouchRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public TouchRecyclerview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int maxVelocity = 4000;

        if (velocityY > maxVelocity) {
            velocityY = maxVelocity;
        } else if (velocityY < -maxVelocity) {
            velocityY = -maxVelocity;
        }
        Log.d("CustomRecyclerView", String.valueOf(velocityY));
        return super.fling(velocityX, velocityY);
    }


    private TouchRecyclerview.ITouchCallBack mIMiddleCallBack;


    public void setITouchCallBack(TouchRecyclerview.ITouchCallBack iMiddleCallBack) {
        this.mIMiddleCallBack = iMiddleCallBack;
    }

    public interface ITouchCallBack {
        void bottomClick();

        void middleClick();

        void topClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("TouchRecyclerView", "ACTION_DOWN");
                // A press during a drag or settle returns true at once, so no start point is
                // recorded and RecyclerView's own handler is skipped for it.
                int stat = getScrollState();
                if (stat == RecyclerView.SCROLL_STATE_DRAGGING || stat == RecyclerView.SCROLL_STATE_SETTLING) {
                    return true;
                }
                startX = e.getX();
                startY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                Log.d("TouchRecyclerView", "ACTION_UP");
                // Movement beyond touchSlop on either axis cancels the tap. Both checks clear
                // startX because only startX is tested below.
                if (Math.abs(e.getX() - startX) > touchSlop) {
                    startX = -1;
                }
                if (Math.abs(e.getY() - startY) > touchSlop) {
                    startX = -1;
                }
                if (startX != -1) {
                    // Thresholds come from int arithmetic before widening to float. On a
                    // 2400-pixel display the normal split is bottom above 1600, middle 801 to 1600
                    // and top up to 800. With all-area flip on, the middle runs from 401 to 1600,
                    // so the top area shrinks to 400.
                    float sectionOne, sectionThree1;
                    //判断全区翻页开关是否开启
                    if (!SettingManager.getInstance().isAllAreaFlipEnabled()){
                        // 将屏幕划分为上中下三个区域，设定区域的阈值
                        sectionOne = screenHeight * 2 / 3;
                        sectionThree1 = screenHeight / 3;
                    }else{
                        // 将屏幕划分为上中下三个区域，设定区域的阈值
                        sectionOne = screenHeight * 4 / 6;
                        sectionThree1 = screenHeight / 6;
                    }
                    // 根据y坐标所在区域进行相应的处理逻辑
                    if (e.getY() > sectionOne) {
                        if (mIMiddleCallBack != null) {
                            mIMiddleCallBack.bottomClick();
                        }
                    } else if (e.getY() <= sectionOne && e.getY() > sectionThree1) {
                        if (mIMiddleCallBack != null) {
                            mIMiddleCallBack.middleClick();
                        }
                    } else {
                        if (mIMiddleCallBack != null) {
                            mIMiddleCallBack.topClick();
                        }
                    }

                }
                break;
        }
        // super runs for every event except a press that was consumed above, so tap detection does
        // not block scrolling.
        return super.onTouchEvent(e);
    }
}
