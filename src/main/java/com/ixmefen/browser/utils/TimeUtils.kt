/*
 * Turns epoch-millisecond timestamps and second counts into short display strings with Chinese
 * unit words, using the device's default locale and time zone. Some methods apply a fixed pattern.
 * Others pick a unit or relative phrase by testing the span against minute, hour and day
 * thresholds, truncating rather than rounding. No state is kept between calls.
 */
package com.ixmefen.browser.utils

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.joda.time.Days
import org.joda.time.Hours
import org.joda.time.LocalDateTime
import org.joda.time.Minutes
import org.joda.time.Seconds

object TimeUtils {

    /**
     * 格式化时间
     */
    fun formatHm(time: Long): String {
        val date = Date(time)
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        return format.format(date)
    }

    /**
     * 格式化时间
     */
    fun format(time: Long, format: String): String {
        val date = Date(time)
        val dateFormat = SimpleDateFormat(format, Locale.getDefault())
        return dateFormat.format(date)
    }

    /**
     * 格式化时间
     */
    fun formatMHDTime(second: Long): String {
        val sbStr = StringBuilder()
        // Units come from integer division and never go past hours: 3725 seconds gives minunt 62
        // and hour 1, so the result is "1小时".
        val minunt = second / 60
        val hour = minunt / 60
        return when {
            second < 60 -> {
                sbStr.append(second).append("秒").toString()
            }
            minunt < 60 -> {
                sbStr.append(minunt).append("分钟").toString()
            }
            else -> {
                sbStr.append(hour).append("小时").toString()
            }
        }
    }

    /**
     * 时间格式化
     *
     * @param value 毫秒数
     */
    fun formatAgoTime(value: Long): String {
        //当前时间
        val nowTime = LocalDateTime.now().toDateTime()
        // Timestamps later than now are not phrased relatively but printed with the full date-time
        // pattern.
        val t = LocalDateTime(value).toDateTime()
        if (t.millis > nowTime.millis) {
            //将时间戳转换为时间
            return t.toString("MMM dd,yyyy HH:mm:ss")
        }
        val sbStr = StringBuilder()
        // Joda counts each span in whole units, so 90 seconds gives second 90 and minunt 1, which
        // falls through to "1分钟前".
        val second = Seconds.secondsBetween(t, nowTime).seconds
        val minunt = Minutes.minutesBetween(t, nowTime).minutes
        val hour = Hours.hoursBetween(t, nowTime).hours
        val day = Days.daysBetween(t, nowTime).days
        when {
            second < 10 -> {
                return sbStr.append("刚刚").toString()
            }
            second < 60 -> {
                return sbStr.append(second).append("秒前").toString()
            }
            minunt < 60 -> {
                return sbStr.append(minunt).append("分钟前").toString()
            }
            hour < 24 -> {
                return sbStr.append(hour).append("小时前").toString()
            }
            // Spans over 10 days show the plain date, while 1 to 10 days reach the else branch as
            // "N天前".
            day > 10 -> {
                return t.toString("yyyy-MM-dd")
            }
            else -> {
                return sbStr.append(day).append("天前").toString()
            }
        }

    }

    fun formatDateTime(timeStamp: Long): String {
        var showTime: String
        val today = Date()
        val dateFormatYMD = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()) // 年月日
        val dateFormatHMS = SimpleDateFormat("HH:mm:ss", Locale.getDefault()) // 时分秒

        val date = Date(timeStamp)

        // Days are compared as yyyy-MM-dd strings, so only the calendar date matters, not the time
        // of day. Yesterday is found by stepping a Calendar back one day.
        if (dateFormatYMD.format(date) == dateFormatYMD.format(today)) {
            showTime = "今天"
        } else {
            val calendar = Calendar.getInstance()
            calendar.time = today
            calendar.add(Calendar.DATE, -1)
            if (dateFormatYMD.format(date) == dateFormatYMD.format(calendar.time)) {
                showTime = "昨天"
            } else {
                showTime = "${dateFormatYMD.format(date)}"
            }
        }
        return showTime;
    }

    /**
     * "count" rate
     */
    fun calPercent(diliverNum: Int, queryMailNum: Int): String {
        return try {
            val numberFormat = NumberFormat.getInstance(Locale.CHINA)// 创建一个数值格式化对象
            numberFormat.maximumFractionDigits = 0// 不保留小数
            // The ratio is scaled to a percentage and rounded to a whole number: 2 of 3 gives
            // 66.67, formatted as "67". Results over 100 are capped, and any exception while
            // formatting or parsing yields "0".
            val result = numberFormat.format((diliverNum.toFloat() / queryMailNum * 100).toDouble())
            //超过100 按照100 显示
            if (result.toFloat() > 100) "100" else result
        } catch (e1: Exception) {
            "0"
        }

    }

    fun toAutoTimeUnit(second: Long): String {
        var value = ""
        // Works like formatMHDTime but adds a day unit, each step truncating: 90000 seconds is at
        // least one day, so the result is "1天".
        value = if (second < 60) {
            "$second" + "秒"
        } else if (second < 60 * 60) {
            "${second / 60}" + "分钟"
        } else if (second < 60 * 60 * 24) {
            "${second / (60 * 60)}" + "小时"
        } else {
            "${second / (60 * 60 * 24)}" + "天"
        }
        return value
    }


}
