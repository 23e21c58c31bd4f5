/*
 * Opens a bottom sheet already expanded at the height given in px. When the dialog starts, it
 * resizes the sheet container and sets the behavior's peek height to the same value.
 */
package com.melmezo.core.base

import android.content.Context
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom sheet that opens expanded at a fixed height in px.
 */
class FixedHeightBottomSheetDialog(context: Context, theme: Int, private val height: Int) :
    BottomSheetDialog(context, theme) {

    override fun onStart() {
        super.onStart()
        // If the sheet container can't be found, nothing is resized.
        val sheet = findViewById<FrameLayout>(com.melmezo.core.R.id.design_bottom_sheet) ?: return
        sheet.layoutParams = sheet.layoutParams.apply { this.height = this@FixedHeightBottomSheetDialog.height }
        val behavior = BottomSheetBehavior.from(sheet)
        behavior.peekHeight = height
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
