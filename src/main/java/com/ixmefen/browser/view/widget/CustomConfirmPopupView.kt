/*
 * A confirm dialog on a custom layout whose close icon dismisses it, so the layout must contain an
 * ImageView with id ivClose.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.widget.ImageView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.ixmefen.browser.R

class CustomConfirmPopupView(context: Context): ConfirmPopupView(context, R.layout.custom_confirm_layout) {

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }

}
