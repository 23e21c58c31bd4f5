/*
 * Averages a bitmap's colour over its lower band by sampling a fixed grid of points.
 */
package com.ixmefen.browser.utils

import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.roundToInt

fun Bitmap.getMeanColor(): Int {
    val width: Int = this.width
    val height: Int = this.height
    var avgR = 0
    var avgG = 0
    var avgB = 0
    // This is a 100 by 30 grid covering the full width and 70% to 99% of the height, 3000 samples
    // in all.
    for (x in 0 until 100) {
        for (y in 70 until 100) {
            val pixel = this.getPixel(
                (x * width / 100.0f).roundToInt().coerceAtMost(width - 1),
                (y * height / 100.0f).roundToInt().coerceAtMost(height - 1)
            )
            avgR += Color.red(pixel)
            avgG += Color.green(pixel)
            avgB += Color.blue(pixel)
        }
    }
    // The channel mean gets 3 added and is capped, so a mean of 254 yields 255.
    avgR = (avgR / 3000 + 3).coerceAtMost(255)
    avgG = (avgG / 3000 + 3).coerceAtMost(255)
    avgB = (avgB / 3000 + 3).coerceAtMost(255)
    return Color.rgb(avgR, avgG, avgB)
}
