// Stand-in for SoftInput (com.drake.softinput): keyboard helpers for activities and fragments;
// the window's IME inset moves the transition view up so the float view stays above the keyboard.
package com.drake.softinput

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

fun Activity.setWindowSoftInput(float: View? = null, transition: View? = float, onChanged: (() -> Unit)? = null) {
    val decor = window.decorView
    var shown = hasSoftInput()
    ViewCompat.setOnApplyWindowInsetsListener(decor) { v, insets ->
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        if (float != null && transition != null) {
            val loc = IntArray(2).also { float.getLocationInWindow(it) }
            val overlap = loc[1] + float.height - transition.translationY - (v.height - ime)
            transition.translationY = if (ime > 0 && overlap > 0) -overlap else 0f
        }
        if ((ime > 0) != shown) {
            shown = ime > 0
            onChanged?.invoke()
        }
        ViewCompat.onApplyWindowInsets(v, insets)
    }
}

fun Fragment.setWindowSoftInput(float: View? = null, transition: View? = float, onChanged: (() -> Unit)? = null) =
    requireActivity().setWindowSoftInput(float, transition, onChanged)

fun Activity.hasSoftInput(): Boolean =
    ViewCompat.getRootWindowInsets(window.decorView)?.isVisible(WindowInsetsCompat.Type.ime()) == true

fun Fragment.hasSoftInput(): Boolean = requireActivity().hasSoftInput()

/** Focuses this view and opens the keyboard for it. */
fun View.showSoftInput() {
    requestFocus()
    post {
        (context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}
