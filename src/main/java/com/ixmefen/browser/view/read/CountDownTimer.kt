package com.ixmefen.browser.view.read

import java.util.Timer
import java.util.TimerTask

/**
 * 倒计时：每隔 interval 毫秒回调剩余时间，共 totalTime 毫秒，回调在计时线程
 */
class CountDownTimer(private val interval: Long, private val totalTime: Long) {

    interface CountDownListener {
        fun onStart(totalTime: Long)

        fun onTick(currentTime: Long)

        fun onFinish()
    }

    private var timer: Timer? = null

    fun start(listener: CountDownListener) {
        cancel()
        var remaining = totalTime
        listener.onStart(totalTime)
        timer = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    remaining -= interval
                    if (remaining <= 0) {
                        this@CountDownTimer.cancel()
                        listener.onFinish()
                    } else {
                        listener.onTick(remaining)
                    }
                }
            }, interval, interval)
        }
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }
}
