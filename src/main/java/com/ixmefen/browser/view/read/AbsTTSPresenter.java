/*
 * Base for text-to-speech reading presenters: it holds the chapter text, splits it into chunks for
 * the engines, tracks where reading stopped, and runs a sleep timer. A caller picks an engine with
 * getTTSPresenter, registers a listener, and then feeds text through setContent. Subclasses
 * implement init, startReading, pause, resume and the speaking state. setContent strips '@', fills
 * contentsQueue with 200-character chunks and records the page in contentPageQueue. When reading
 * is interrupted, updateContent rebuilds the queues from stopPosition so only unread text remains.
 * The timer reports remaining minutes to the listener on the UI thread and calls onTTsStop when it
 * ends.
 */
package com.ixmefen.browser.view.read;

import android.util.Log;

import com.android.read.reader.tts.AbsPresenter;
import com.android.read.utils.SettingManager;
import com.ixmefen.browser.MyApplication;

import io.github.whitemagic2014.tts.TTSVoice;
import io.github.whitemagic2014.tts.bean.Voice;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public abstract class AbsTTSPresenter extends AbsPresenter {
    /**
     * Maximum length, in characters, of each chunk that splitContent puts in contentsQueue.
     */
    private int splitSize = 200;
    /**
     * Both queues hold at most five entries, and offer returns false once one is full, so entries
     * past the fifth are dropped rather than blocking the caller.
     */
    final Queue<String> contentsQueue = new ArrayBlockingQueue<>(5);
    final Queue<String> contentPageQueue = new ArrayBlockingQueue<>(5);

    //区分tts类型
    protected int ttsType;

    protected String nextPageContent = "";

    protected String currPageContent = "";

    /**
     * Character index into content where speech stopped; getUnReadContent honours it only when it
     * is strictly between 0 and the content length.
     */
    int stopPosition = 0;

    //章节内容
    private String content;
    protected boolean isPlaying = false;
    protected boolean isSpeaking = false;
    protected boolean isPaused = false;

    public String getTTSName() {
        return getTTSName(this.ttsType);
    }

    /**
     * Maps a type code to a fixed display label; any code outside 1 to 6 gives "unknown".
     */
    public static String getTTSName(int ttsType) {
        if (ttsType == 1) {
            return "\u8baf\u98de\u8bed\u97f3";
        } else if (ttsType == 2) {
            return "\u767e\u5ea6\u8bed\u97f3";
        } else if (ttsType == 3) {
            return "\u963f\u91cc\u8bed\u97f3";
        } else if (ttsType == 4) {
            return "\u8baf\u98de\u8bed\u97f3";
        } else if (ttsType == 5) {
            return "在线语音";
        } else if (ttsType == 6) {
            return "本地语音";
        } else {
            return "unknown";
        }
    }

    /**
     * Persists the chosen type first, even for type 6, then picks an engine. Type 6 gives a
     * LocalTtsPresenter. Otherwise the voicer saved for that type is matched by short name against
     * TTSVoice.provides(); no match yields XfOnlinePresenter2, and a match yields the presenter
     * returned last. Each call builds a new instance.
     */
    public static AbsTTSPresenter getTTSPresenter(int ttsType) {
        SettingManager.getInstance().saveTTSType(ttsType);
        if (ttsType == 6)
            return new LocalTtsPresenter();
        String voicer = SettingManager.getInstance().getTTSReadVoicer(ttsType);
        Voice voice = null;
        for (Voice element : TTSVoice.provides()) {
            if (element.getShortName().equals(voicer)) {
                voice = element;
                break;
            }
        }
        if (voice == null) {
            return new XfOnlinePresenter2();
        }
        return new MicrosoftPresenter();
    }

    /**
     * 初始化当前tts
     */
    public abstract void init();

    /**
     * 释放引擎
     */
    public abstract void deInit();

    //设置倍速
    public abstract void setSpeed(int tag);

    public abstract void startReading();

    public void stopReading() {
        stopReading(false);
    }

    /**
     * Resets to empty text, which leaves a single empty chunk in contentsQueue, and rewinds
     * stopPosition to the start.
     */
    public void clearReading() {
        setContent("");
        this.stopPosition = 0;
    }

    public void stopReading(boolean isOnlyStop) {
        setContent("");
        this.stopPosition = 0;
    }

    protected void initTTS() {

    }

    protected void initTTSParams() {

    }

    protected void releaseTTS() {
    }

    public abstract void pauseReading();

    public abstract void resumeReading();

    /**
     * Example: with 10 characters of content and stopPosition 4, this returns the last 6; with
     * stopPosition 0 or 10 or more, it returns the whole text. Throws if content is null, as it is
     * after detachView.
     */
    public String getUnReadContent() {
        //只有stopPosition > 0 且 在content范围内的，该值才有效
        if (this.stopPosition > 0 && this.stopPosition < this.content.length()) {
            return this.content.substring(this.stopPosition);
        }
        return this.content;
    }

    public void setNewContent() {

    }

    /**
     * currPageContent keeps the text as given, while content and the chunks have '@' removed. A
     * null argument throws. The previous chunks are cleared first, so the queue holds only this
     * text's pieces.
     */
    public void setContent(String content) {
        this.currPageContent = content;
        content = content.replaceAll("@", "");
        this.content = content;
        contentsQueue.clear();
        splitContent(content);
        contentPageQueue.offer(content);
    }

    public void setNextPageContent(String content) {
        nextPageContent = content.replaceAll("@", "");
    }

    /**
     * Splits recursively from the front: 450 characters become chunks of 200, 200 and 50. Text of
     * 200 characters or fewer, including empty text, becomes one chunk.
     */
    private void splitContent(String text) {
        int size = text.length();
        if (size > this.splitSize) {
            String subText = text.substring(0, this.splitSize);
            contentsQueue.offer(subText);
            splitContent(text.substring(this.splitSize));
        } else {
            contentsQueue.offer(text);
        }
    }

    /**
     * 当停止时，内容发生变动
     */
    protected void updateContent() {
        Log.d(TAG, "updateContent: stop postion: " + stopPosition);
        //这里需要获取到之前的内容再解析再切分
        stopPosition = stopPosition - 4;
        stopPosition = stopPosition < 0 ? 0 : stopPosition;
        String unReadContent = getUnReadContent();
        Log.d(TAG, "updateContent: unread content: " + unReadContent);
        setContent(unReadContent);
        stopPosition = 0;
    }

    /**
     * Remaining minutes as last written by the timer callbacks; cancelTimer sets it to 0.
     */
    public int getCloseTime() {
        return this.minutes;
    }

    CountDownTimer timer;
    private int minutes;

    public void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.listener != null) {
            this.listener.cancelTimer();
        }
        this.minutes = 0;
    }

    /**
     * Any running timer is cancelled, and the listener is told the requested minutes even when
     * nothing is playing. A new timer starts only while playing and only for one minute or more.
     * minutes is then updated from the timer's values by integer division, so 150000 ms gives 2.
     */
    public void setCloseTime(final int minutes) {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.listener != null) {
            this.listener.onTTSTimerTick(minutes);
        }
        if (isPlaying()) {
            if (minutes >= 1) {
                this.timer = new CountDownTimer(60000, 60000 * minutes);
                this.timer.start(new CountDownTimer.CountDownListener() {

                    @Override
                    public void onStart(long totalTime) {
                        AbsTTSPresenter.this.minutes = (int) (totalTime / 60000);
                    }

                    @Override
                    public void onTick(long currentTime) {
                        AbsTTSPresenter.this.minutes = (int) (currentTime / 60000);
                        if (AbsTTSPresenter.this.listener != null
                                && activity != null && !activity.isFinishing()) {
                            // Ticks reach the listener on the UI thread, and only while the
                            // activity is alive. The listener is checked again inside because it
                            // may be cleared before the runnable runs.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (AbsTTSPresenter.this.listener != null) {
                                        AbsTTSPresenter.this.listener.onTTSTimerTick(AbsTTSPresenter.this.minutes);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends the listener gets onTTsStop; minutes is not
                        // reset here.
                        if (AbsTTSPresenter.this.listener != null) {
                            AbsTTSPresenter.this.listener.onTTsStop();
                        }
                    }
                });
            }
        }
    }

    protected OnTTSReadListener listener;

    public void setListener(OnTTSReadListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public int getTTSType() {
        return ttsType;
    }

    public abstract boolean isSpeaking();

    public abstract void setVoicer(String voicer);

    public String getTTSVoicer() {
        return SettingManager.getInstance().getTTSReadVoicer(this.ttsType);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Clears the chunk queue and drops content, so setContent must be called again before
        // getUnReadContent or updateContent.
        contentsQueue.clear();
        content = null;
    }
}
