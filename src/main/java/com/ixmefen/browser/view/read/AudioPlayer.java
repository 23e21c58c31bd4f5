/*
 * Plays streamed 16-bit mono PCM through an AudioTrack, with a queue between the producers and the
 * track. setAudioData enqueues chunks and marks playback active. A ticker started in the
 * constructor drains one chunk every 10 ms and starts the track when needed. When the queue runs
 * dry, the ticker clears playing and reports completion with the last path given. pauseReading and
 * resumeReading gate the ticker through isPause, clearData and clear drop queued audio, and stop
 * releases the track and ends the ticker for good.
 */
package com.ixmefen.browser.view.read;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AudioPlayer {

    private String currPlayPath;
    private static String TAG = "AudioPlayer";

    private byte[] tempData;

    private byte[] tempDate;
    private int SAMPLE_RATE = 16000;
    private final AudioTrack audioTrack;

    //标识是否正在进行播放
    private boolean playing = false;

    //音频缓存池，数组写入数据和读取数据的速度不一致，需要先将数组数据放入缓存池
    private LinkedBlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<>();

    //音频流播放线程
    private Thread ttsPlayerThread;

    private onReadCompleteListener listener;

    private Disposable disposable;

    /**
     * sampleRate must match the PCM data, and the track buffer is ten times the platform minimum.
     * The interval ticker created here runs on RxJava's computation scheduler, so listener
     * callbacks arrive off the main thread.
     */
    public AudioPlayer(final int sampleRate, final onReadCompleteListener listener) {
        this.SAMPLE_RATE = sampleRate;
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                this.SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize * 10,
                AudioTrack.MODE_STREAM);
        this.listener = listener;
        Log.i(TAG, "init");
        // 每10毫秒从队列中取出一段音频数据写入音频轨道
        Observable.interval(10, TimeUnit.MILLISECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (!playing) {
                            return;
                        }
                        if (isPause) {
                            return;
                        }
                        // Peeks rather than polls, so a chunk is removed only after the pause
                        // check below passes.
                        tempData = audioQueue.peek();
                        if (tempData == null) {
                            // An empty queue ends the current item. playing is cleared, so later
                            // ticks return early until setAudioData runs again, and completion
                            // fires once per drain.
                            playing = false;
                            listener.onReadComplete(currPlayPath);
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                // An interrupt while sleeping disposes the ticker, after which
                                // nothing plays even if more data arrives.
                                disposable.dispose();
                            }
                        } else {
                            // Playback restarts lazily whenever a chunk arrives and the track is
                            // not playing, unless paused or stopped.
                            synchronized (AudioPlayer.this) {
                                if (playing && !isPause
                                        && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                                    audioTrack.play();
                                }
                            }
                            // isPause is checked again because pauseReading may set it after the
                            // check above; the chunk then stays queued until resumeReading.
                            if (!isPause) {
                                audioQueue.poll();
                                Log.d(TAG, "audioTrack.write");
                                // In stream mode this write blocks until the track's buffer
                                // accepts the bytes.
                                audioTrack.write(tempData, 0, tempData.length);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private boolean isOneWordsComplete = false;

    public void setReadOneWordsComplete(boolean isOneWordsComplete) {
        this.isOneWordsComplete = isOneWordsComplete;
    }

    private boolean isPause;

    //暂停播放
    public synchronized void pauseReading() {
        // Synchronized with the start check in the ticker, so play() cannot run between setting
        // isPause and pausing the track.
        Log.d(TAG, "pause");
        isPause = true;
        audioTrack.pause();
    }

    //恢复播放
    public void resumeReading() {
        Log.d(TAG, "resume");
        // Resumes only if some chunk has been taken before. Otherwise isPause stays set and the
        // loop keeps skipping.
        if (tempData != null) {
            audioTrack.play();
            isPause = false;
        }
    }

    /**
     * 添加需要播放的音频数据
     *
     * @param data 音频流
     */
    public void setAudioData(final byte[] data, final String path) {
        // A null chunk still records the path and sets playing, so the next tick finds an empty
        // queue and reports completion for that path.
        Log.d(TAG, "data enqueue");
        if (data != null) {
            tempDate = data;
            audioQueue.offer(data);
        }
        currPlayPath = path;
        playing = true;
    }

    public void clearData() {
        // Stops the track and empties the queue but keeps the ticker alive, so a later
        // setAudioData can start playback again.
        if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.stop();
        }
        playing = false;
        audioQueue.clear();
    }

    public void clear() {
        // Drops queued and buffered audio without touching playing; if playing is still set, the
        // next tick sees an empty queue and reports completion.
        audioQueue.clear();
        audioTrack.flush();
    }

    /**
     * 停止播放
     */
    public synchronized void stop() {
        // Terminal: the track is released and the ticker disposed, so this instance cannot play
        // again and a new AudioPlayer is needed.
        try {
            playing = false;
            audioQueue.clear();
            audioTrack.flush();
            audioTrack.pause();
            audioTrack.stop();
            audioTrack.release();
            if (disposable != null) {
                disposable.dispose();
            }
            Log.d(TAG, "stopped");
        } catch (Exception e) {

        }

    }


    /**
     * 音频播放完成后回调监听接口
     */
    public interface onReadCompleteListener {
        void onReadComplete();

        /**
         * Called from the ticker thread with the path passed to the most recent setAudioData.
         */
        void onReadComplete(String path);
    }
}
