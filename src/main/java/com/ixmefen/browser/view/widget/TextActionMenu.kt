/*
 * Shows a small non-focusable PopupWindow with copy and add-filter actions for selected text. Each
 * action calls OnTextActionListener and then closes the popup. The caller passes pixel coordinates
 * of the selection's start and end lines to show(). show() places the popup above the selection,
 * below its start line, or at its end point.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import com.ixmefen.browser.databinding.TextSelectPopupViewBinding

class TextActionMenu constructor(private val context: Context, val showFilter:Boolean, val listener: OnTextActionListener) : PopupWindow(WRAP_CONTENT,
    WRAP_CONTENT) {

    private val binding: TextSelectPopupViewBinding = TextSelectPopupViewBinding.inflate(LayoutInflater.from(context))

    init {
        contentView = binding.root
        isTouchable = true
        // Touches outside the popup do not dismiss it; only the two actions do.
        isOutsideTouchable = false
        // Not focusable, so the window underneath keeps focus and key input.
        isFocusable = false
        if(!showFilter){
            binding.tvAddFilter.visibility = View.GONE
        }else{
            binding.tvAddFilter.visibility = View.VISIBLE
        }
        binding.tvCopy.setOnClickListener {
            listener.onCopy()
            dismiss()
        }

        binding.tvAddFilter.setOnClickListener {
            listener.onAddFilter()
            dismiss()
        }
    }

    fun show(view:View, windowHeight:Int, startX:Int, startTopY: Int,startBottomY:Int, endX: Int, endBottomY: Int) {
        // Both arguments are 0, which is MeasureSpec.UNSPECIFIED, so measuredHeight is the
        // content's natural height before the popup is shown.
        contentView.measure(0,0)
        val popupHeight = contentView.measuredHeight
        // Example: startBottomY 500, startTopY 460, popup 120 tall gives y = 340, right above the
        // first selected line.
        if(startBottomY > 200){
            this.showAtLocation(view, Gravity.START or Gravity.TOP, startX, startTopY - popupHeight)
        }else{
            // Near the top, the popup goes under the start line if the selection spans more than
            // 200 px down. Otherwise it goes at the end point.
            if((endBottomY - startBottomY) > 200){
                this.showAtLocation(view, Gravity.START or Gravity.TOP, startX, startBottomY)
            }else{
                this.showAtLocation(view, Gravity.START or Gravity.TOP, endX, endBottomY)
            }
        }
    }

    // Defines a listener interface
    interface OnTextActionListener {
        fun onCopy()
        fun onAddFilter()
    }
}
