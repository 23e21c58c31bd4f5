// Stand-in for XPopup (com.lxj.xpopup): a popup shown next to its anchor view (atView), below it
// unless the position says Top or there is no room below.
package com.lxj.xpopup.core

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.FrameLayout
import com.lxj.xpopup.enums.PopupPosition

abstract class AttachPopupView(context: Context) : BasePopupView(context) {
    protected val attachPopupContainer: FrameLayout = FrameLayout(context)

    init {
        addView(attachPopupContainer)
    }

    override fun onCreate() {
        if (attachPopupContainer.background == null && attachPopupContainer.childCount > 0 &&
            attachPopupContainer.getChildAt(0).background == null) {
            attachPopupContainer.background = GradientDrawable().apply {
                cornerRadius = 8 * resources.displayMetrics.density
                setColor(if (popupInfo.isDarkTheme) Color.rgb(0x30, 0x30, 0x30) else Color.WHITE)
            }
        }
    }

    override fun layoutIn(root: FrameLayout) {
        val anchor = popupInfo.atView ?: return super.layoutIn(root)
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val screenHeight = resources.displayMetrics.heightPixels
        val below = location[1] + anchor.height
        // Here the choice rests on the anchor alone: a bottom edge at 1500 of 2000 px is past 2/3
        // (1333), so the popup goes above; XPopup also weighs the popup's own height.
        val top = popupInfo.popupPosition == PopupPosition.Top ||
            (popupInfo.popupPosition == null && below > screenHeight * 2 / 3)
        val params = FrameLayout.LayoutParams(-2, -2)
        if (location[0] + anchor.width / 2 > resources.displayMetrics.widthPixels / 2) {
            params.gravity = Gravity.END or if (top) Gravity.BOTTOM else Gravity.TOP
            params.rightMargin = resources.displayMetrics.widthPixels - location[0] - anchor.width
        } else {
            params.gravity = Gravity.START or if (top) Gravity.BOTTOM else Gravity.TOP
            params.leftMargin = location[0]
        }
        if (top) params.bottomMargin = screenHeight - location[1] + popupInfo.offsetY
        else params.topMargin = below + popupInfo.offsetY
        root.addView(this, params)
    }
}
