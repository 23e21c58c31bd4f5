// Stand-in for XPopup (com.lxj.xpopup): a centred popup with a rounded card background.
package com.lxj.xpopup.core

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable

open class CenterPopupView(context: Context) : BasePopupView(context) {
    override fun onCreate() {
        background = GradientDrawable().apply {
            cornerRadius = 15 * resources.displayMetrics.density
            setColor(if (popupInfo.isDarkTheme) Color.rgb(0x30, 0x30, 0x30) else Color.WHITE)
        }
    }
}
