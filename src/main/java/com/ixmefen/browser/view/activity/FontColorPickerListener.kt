/*
 * Applies colors picked in ColorPickerDialog to the reading view and saves them as custom
 * settings. When SettingManager's flipStyle is 3, a change goes to the fragment's ScrollReadView;
 * otherwise it goes to its BaseReadView. Both views are read through getters that return null
 * instead of throwing if the fragment's lateinit fields are not set yet. In that case only the
 * saved setting changes, and the view picks nothing up here.
 */
package com.ixmefen.browser.view.activity

import com.android.read.reader.BaseReadView
import com.android.read.utils.SettingManager
import com.ixmefen.browser.view.read.ScrollReadView
import com.ixmefen.browser.view.read.dialog.ColorPickerDialog

internal class FontColorPickerListener(private val fragment: ReadFragment) : ColorPickerDialog.ColorPickerListener {
    // Null while the fragment's lateinit view has not been set yet
    private val scrollReadView: ScrollReadView?
        get() = try {
            fragment.scrollReadView
        } catch (e: UninitializedPropertyAccessException) {
            null
        }

    private val readView: BaseReadView?
        get() = try {
            fragment.readView
        } catch (e: UninitializedPropertyAccessException) {
            null
        }

    /**
     * type selects the target: 1 is background, 2 is body text, 3 is title, and 4 is title and
     * text together. Any other value does nothing. For types 1 to 4, the color is saved even when
     * the view is null.
     */
    override fun onColorChanged(color: Int, type: Int) {
        when (type) {
            1 -> {
                // flipStyle 3 draws through ScrollReadView, which has its own change methods.
                if (SettingManager.getInstance().flipStyle == 3) {
                    scrollReadView?.changeBgColor(color)
                } else {
                    readView?.changeBgColor(color)
                }
                SettingManager.getInstance().saveCustomBgColor(color)
            }

            2 -> {
                if (SettingManager.getInstance().flipStyle == 3) {
                    scrollReadView?.changeTextColor(color)
                } else {
                    readView?.setTextColor(color)
                }
                SettingManager.getInstance().saveCustomTextColor(color)
            }

            3 -> {
                if (SettingManager.getInstance().flipStyle == 3) {
                    scrollReadView?.changeTitleColor(color)
                } else {
                    readView?.setTitleColor(color)
                }
                SettingManager.getInstance().saveCustomTitleColor(color)
            }

            4 -> {
                if (SettingManager.getInstance().flipStyle == 3) {
                    scrollReadView?.let {
                        it.changeTitleColor(color)
                        it.changeTextColor(color)
                    }
                } else {
                    // The same color is passed for both arguments, so title and text match, and
                    // both settings are saved below.
                    readView?.setFontText(color, color)
                }
                SettingManager.getInstance().saveCustomTitleColor(color)
                SettingManager.getInstance().saveCustomTextColor(color)
            }
        }
    }
}
