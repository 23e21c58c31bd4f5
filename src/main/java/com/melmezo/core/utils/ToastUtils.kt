package com.melmezo.core.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast

object ToastUtils {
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
}
