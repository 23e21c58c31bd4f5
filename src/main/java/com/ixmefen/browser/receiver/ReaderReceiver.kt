/*
 * Turns battery and minute-tick broadcasts into values on two shared LiveData objects. A null
 * intent, or an intent with any other action, changes nothing.
 */
package com.ixmefen.browser.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import com.ixmefen.browser.livedata.BatteryLevelLiveData
import com.ixmefen.browser.livedata.TimeChangedLiveData

/**
 * 阅读页电量与时间广播
 */
class ReaderReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_BATTERY_CHANGED -> {
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                // Scales the level to a percentage: level 45 on scale 50 gives 90. A missing scale
                // counts as 100, and a zero or negative scale passes the raw level through
                // unchanged.
                BatteryLevelLiveData.get().value = if (scale > 0) level * 100 / scale else level
            }

            Intent.ACTION_TIME_TICK -> TimeChangedLiveData.get().value = true
        }
    }
}
