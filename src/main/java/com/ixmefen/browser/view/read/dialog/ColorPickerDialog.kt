/*
 * Builds a dialog entirely in code: a row of four radio buttons picks what a color applies to, and
 * a six-column grid of swatches sends the tapped color, with that choice, to the listener set
 * through setListener. Every tap calls onColorChanged. A background pick also calls
 * backgroundColor, and a title-and-body pick also calls textColor with the same color for both.
 * The dialog's button only closes it.
 */
package com.ixmefen.browser.view.read.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * 阅读页自定义颜色：选择作用对象（背景、正文、标题、标题和正文）后点选颜色
 */
class ColorPickerDialog : DialogFragment() {

    /**
     * Every method has an empty default, so an implementer overrides only the calls it needs.
     */
    interface ColorPickerListener {
        /**
         * @param type 1 背景，2 正文，3 标题，4 标题和正文
         */
        fun onColorChanged(color: Int, type: Int) {}

        fun backgroundColor(color: Int) {}

        fun textColor(texColor: Int, titColor: Int) {}
    }

    /**
     * Until setListener is called, tapping a swatch has no effect.
     */
    private var listener: ColorPickerListener? = null

    fun setListener(listener: ColorPickerListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val density = resources.displayMetrics.density
        val types = RadioGroup(context).apply {
            orientation = RadioGroup.HORIZONTAL
            listOf("背景", "正文", "标题", "标题和正文").forEachIndexed { i, name ->
                addView(RadioButton(context).apply {
                    id = View.generateViewId()
                    text = name
                    // The tag holds the type code in list order, so index 0 (背景) becomes 1 and the
                    // last entry (标题和正文) becomes 4.
                    tag = i + 1
                    // The first button starts checked, so a type is chosen before any swatch is
                    // tapped.
                    isChecked = i == 0
                })
            }
        }
        val grid = GridLayout(context).apply {
            columnCount = 6
            COLORS.forEach { color ->
                addView(View(context).apply {
                    setBackgroundColor(color)
                    setOnClickListener {
                        // Reads the type from the checked button's tag. If no button is checked,
                        // or the tag is not an Int, it falls back to 1 (background).
                        val type = types.findViewById<View>(types.checkedRadioButtonId)?.tag as? Int ?: 1
                        listener?.onColorChanged(color, type)
                        // Types 2 and 3 reach the listener only through onColorChanged.
                        when (type) {
                            1 -> listener?.backgroundColor(color)
                            4 -> listener?.textColor(color, color)
                        }
                    }
                }, GridLayout.LayoutParams().apply {
                    // Each swatch is 40 dp converted to pixels, so at density 3 it is 120 px. The
                    // margins are raw pixels, not dp.
                    width = (40 * density).toInt()
                    height = (40 * density).toInt()
                    setMargins(4, 4, 4, 4)
                })
            }
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            val padding = (16 * density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(types)
            addView(grid)
        }
        return AlertDialog.Builder(context).setView(root).setPositiveButton("完成", null).create()
    }

    companion object {
        private val COLORS = intArrayOf(
            Color.WHITE, Color.parseColor("#F5F1E8"), Color.parseColor("#E9DFC7"), Color.parseColor("#CCE8CF"),
            Color.parseColor("#DCE2F1"), Color.parseColor("#FCEFEF"), Color.parseColor("#333333"), Color.BLACK,
            Color.parseColor("#5B4636"), Color.parseColor("#2E4A2E"), Color.parseColor("#1E2A44"), Color.parseColor("#8B0000")
        )
    }
}
