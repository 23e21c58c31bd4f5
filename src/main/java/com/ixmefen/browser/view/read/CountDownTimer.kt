/*
 * Runs a countdown on a main-thread Handler. start reports the total, then posts onTick with the
 * remaining time after each interval. When the time reaches zero it cancels itself and calls
 * onFinish.
 */
package com.ixmefen.browser.view.read

import android.os.Handler
import android.os.Looper

/**
 * 倒计时：每隔 interval 毫秒回调剩余时间（最后一次为 0，随后 onFinish），共 totalTime 毫秒，回调在主线程
 */
class CountDownTimer(private val interval: Long, private val totalTime: Long) {

    interface CountDownListener {
        fun onStart(totalTime: Long)

        fun onTick(currentTime: Long)

        fun onFinish()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var tick: Runnable? = null

    fun start(listener: CountDownListener) {
        // A second start cancels any running countdown first, so only one tick chain is live.
        cancel()
        var remaining = totalTime
        listener.onStart(totalTime)
        tick = object : Runnable {
            override fun run() {
                remaining -= interval
                // Clamped at 0. With interval 3000 and total 10000, the ticks are 7000, 4000,
                // 1000, then 0 rather than -2000.
                listener.onTick(maxOf(remaining, 0))
                if (remaining <= 0) {
                    this@CountDownTimer.cancel()
                    listener.onFinish()
                } else {
                    handler.postDelayed(this, interval)
                }
            }
        }.also { handler.postDelayed(it, interval) }
    }

    fun cancel() {
        // Removing the pending runnable stops the chain; a cancel before start or after the finish
        // does nothing.
        tick?.let { handler.removeCallbacks(it) }
        tick = null
    }
}
