/*
 * Shows short toasts from any thread: plain ones through Toast.makeText, and a centred toast that
 * uses a custom TextView. A call made off the main thread is posted through one shared Handler on
 * the main looper.
 */
package com.melmezo.core.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

object ToastUtils {
    /**
     * This Handler is bound to the main looper, so posted toasts are built on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Shows a short toast; a call from a background thread is posted to the main thread.
     */
    @JvmStatic
    fun showShort(text: CharSequence?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getApp(), text ?: "", Toast.LENGTH_SHORT).show()
        } else {
            mainHandler.post { Toast.makeText(Utils.getApp(), text ?: "", Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * A short toast in the middle of the screen: white text on a dark rounded box.
     */
    @JvmStatic
    fun showCustomToast(text: CharSequence?) {
        // The method posts itself and returns, so everything below runs only on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { showCustomToast(text) }
            return
        }
        val app = Utils.getApp()
        val density = app.resources.displayMetrics.density
        // 12dp is turned into px; for example, density 2.0 gives 24px of vertical padding and 48px
        // of horizontal padding.
        val padding = (12 * density).toInt()
        val view = TextView(app).apply {
            this.text = text ?: ""
            setTextColor(Color.WHITE)
            textSize = 14f
            gravity = Gravity.CENTER
            setPadding(padding * 2, padding, padding * 2, padding)
            background = GradientDrawable().apply {
                // toInt keeps the ARGB bits of a Long literal that is larger than Int.MAX_VALUE.
                setColor(0xCC000000.toInt())
                cornerRadius = 8 * density
            }
        }
        Toast(app).apply {
            @Suppress("DEPRECATION")
            this.view = view
            duration = Toast.LENGTH_SHORT
            setGravity(Gravity.CENTER, 0, 0)
        }.show()
    }
}
