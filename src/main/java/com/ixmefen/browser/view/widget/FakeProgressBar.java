/*
 * Shows simulated loading progress out of 10000 on a worker thread. The thread sleeps in short
 * steps and posts progress values as Message.what to a Handler on the creating thread's looper,
 * which updates the bar and the listener. startProgress randomizes the phase limits, resets state
 * and replaces any running thread. The thread climbs linearly to CHANGE_FIRST by TIME_FIRST, then
 * to near CHANGE_SECOND by TIME_SECOND, then waits. Once isFinish is set by finishProgress, it
 * fills the rest in steps of 100 while the bar fades.
 */
package com.ixmefen.browser.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;

import java.util.Random;

/**
 * *这是一个拟仿进度条
 * *其主要思想是,随机生成根据随机生成的极值进行步调不固定的范围内填充进度条
 * *当结束时平滑进度条至100%,并逐渐淡化
 */
public class FakeProgressBar extends ProgressBar {
    private myThread    myThread;
    //第一阶段,按此步调加速
    private int CHANGE_FIRST  = 3000;
    //第二阶段
    private int CHANGE_SECOND = 9000;
    //分界点         1--1000  2--5000
    private int TIME_FIRST  = 1000;
    private int TIME_SECOND = 5* TIME_FIRST;
    //每次延迟时间      10  *毫秒*
    private int TIME_SLEEP  = 10;
    private int schedule=0;
    private int isFinishSchedule=100000;
    private boolean isFinish=false;
    /**
     * Runs on the looper of the thread that built the view, so setProgress and the listener never
     * run on myThread; it also mirrors the posted value into schedule for finishProgressSchedule.
     */
    private Handler mHandler = new Handler( Looper.myLooper() ){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage( msg );
            schedule=msg.what;
            setProgress( msg.what );
            if (listener!=null) {
                listener.onProgressChanged( msg.what );
            }
            // isFinishSchedule stays at 100000 until the finishing fill starts, so normal progress
            // never fades; during the fill, every step starts a new 400 ms fade.
            if (msg.what>isFinishSchedule){
                AlphaAnimation alphaAnimation=new AlphaAnimation( 1f, .3f );
                alphaAnimation.setDuration( 400 );
                FakeProgressBar.this.startAnimation( alphaAnimation );
            }
        }
    };
    private ProgressChangeListener listener;

    public FakeProgressBar(Context context) {
        super( context );
    }

    public FakeProgressBar(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    public FakeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );


    }
    public void setProgressChangeListener(ProgressChangeListener listener){
        this.listener=listener;
    }

    /**
     * 启动进度条线程
     */
    public void startProgress(){
        // Ranges: CHANGE_FIRST 1000–3000, TIME_FIRST 1000–1499 ms, TIME_SECOND 2000–5999 ms,
        // CHANGE_SECOND CHANGE_FIRST–9499.
        CHANGE_FIRST=1000+new Random().nextInt( 2001 );
        TIME_FIRST=1000+new Random().nextInt( 500 );
        TIME_SECOND=2000+new Random().nextInt( 4000 );
        // CHANGE_FIRST is at most 3000, so the bound passed to nextInt is always positive.
        CHANGE_SECOND=CHANGE_FIRST+new Random().nextInt( 9500-CHANGE_FIRST );
        setVisibility( VISIBLE );
        setMax( 10000 );
        setProgress( 0 );
        if (listener != null) {
            listener.onProgressChanged( 0 );
        }
        FakeProgressBar.this.isFinish=false;
        isFinishSchedule=100000;
        // Interrupting the old thread while it sleeps throws InterruptedException inside it, which
        // ends its run.
        if (myThread!=null){
            myThread.interrupt();
        }
        myThread =new myThread();
        myThread.start();
    }

    /**
     * 停止加载进度条
     */
    public void finishProgress(){
        this.isFinish=true;
    }
    /**
     * 填充剩余的
     */
    private void finishProgressSchedule() throws InterruptedException {
        // The local copy shadows the field, which the handler keeps overwriting; the fill starts
        // from the last value the handler applied.
        int schedule=this.schedule;
        isFinishSchedule=schedule;
        do {
            Message message=new Message();
            Thread.sleep( TIME_SLEEP );
            // Stops after the first value above 10000; for example 9950 posts 10050 last.
            schedule+=100;
            message.what = schedule;
            mHandler.sendMessage(message);
        }while (schedule<=10000);
    }

    public class myThread extends Thread{
        @Override
        public void run() {
            try {
                // TIME_SECOND − TIME_FIRST is at least 501 ms, so count is at least 50 and count −
                // 1 is never zero.
                int count = (TIME_SECOND - TIME_FIRST) / TIME_SLEEP;
                int CHANGE_EACH = (CHANGE_SECOND - CHANGE_FIRST) / (count - 1);
                int time = 0;
                while (!isFinish) {
                    Message message = new Message();
                    if (time <= TIME_FIRST) {
                        Thread.sleep( TIME_SLEEP );
                        time += TIME_SLEEP;
                        // Linear from 0 to CHANGE_FIRST. Example: TIME_FIRST 1000 and CHANGE_FIRST
                        // 2000 give 1000 at time 500.
                        message.what = time / TIME_SLEEP * TIME_SLEEP * CHANGE_FIRST / TIME_FIRST;
                        mHandler.sendMessage( message );
                    } else if (time > TIME_FIRST && time <= TIME_SECOND) {
                        Thread.sleep( TIME_SLEEP );
                        time += TIME_SLEEP;
                        int eachTime = (time - TIME_FIRST) / TIME_SLEEP;
                        // Starts at CHANGE_FIRST + CHANGE_EACH, because time already passed
                        // TIME_FIRST by one step when the phase is entered.
                        message.what = CHANGE_FIRST + (eachTime - 1) * CHANGE_EACH;
                        mHandler.sendMessage( message );
                    } else if (time > TIME_SECOND) {
                        // Polls every 60 ms for up to 1000 rounds, about 60 s, then finishes on
                        // its own.
                        for (int each = 1; each <= 1000; each++) {
                            Thread.sleep( 60 );
                            if (each==1000){
                                finishProgress();
                            }
                            if (isFinish){
                                finishProgressSchedule();
                                return;
                            }

                        }
                    }
                }
                // Reached when finishProgress is called during the first two phases.
                finishProgressSchedule();
            }catch (InterruptedException e){
                e.printStackTrace();
            }
        }
    }
    public interface ProgressChangeListener{
        void onProgressChanged(int schedule);
    }
}
