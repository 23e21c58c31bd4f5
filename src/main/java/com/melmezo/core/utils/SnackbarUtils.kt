/*
 * Shows a short snackbar with a red background over an activity's content view.
 */
package com.melmezo.core.utils

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.melmezo.core.R

object SnackbarUtils {

    /**
     * A short snackbar over the activity's content, on the warning (red) background.
     */
    @JvmStatic
    fun showWarning(activity: Activity, text: CharSequence) {
        // Snackbar.make looks up the tree from this view to find the parent it attaches to.
        val content = activity.findViewById<View>(android.R.id.content)
        val snackbar = Snackbar.make(content, text, Snackbar.LENGTH_SHORT)
        // This replaces the snackbar's background drawable with a flat colour.
        snackbar.view.setBackgroundColor(ContextCompat.getColor(activity, R.color.red))
        snackbar.show()
    }
}
