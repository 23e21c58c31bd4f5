/*
 * Shows and hides the soft keyboard through InputMethodManager for a given view, and detaches a
 * per-window layout listener that is kept in a weakly keyed map, so a window's entry does not keep
 * that window alive.
 */
package com.melmezo.core.utils

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.InputMethodManager
import java.util.WeakHashMap

object KeyboardUtils {

    @JvmStatic
    fun showSoftInput(view: View) {
        // The view must be focusable, also in touch mode, so that requestFocus can succeed;
        // showSoftInput acts on the focused view.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideSoftInput(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * WeakHashMap drops an entry once its window is no longer strongly reachable.
     */
    private val softInputListeners = WeakHashMap<Window, ViewTreeObserver.OnGlobalLayoutListener>()

    /**
     * Removes the soft input layout listener held for the window, if there is one.
     */
    @JvmStatic
    fun unregisterSoftInputChangedListener(window: Window) {
        // If no listener is held, the call returns here; since the entry is removed first, a
        // second call does nothing.
        val listener = softInputListeners.remove(window) ?: return
        window.decorView.findViewById<View>(android.R.id.content)
            ?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
    }
}
