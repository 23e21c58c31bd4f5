/*
 * An input confirm dialog whose text field takes the caller's input type, set after the base
 * setup.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import com.lxj.xpopup.impl.InputConfirmPopupView

class CustomInputConfirmPopupView(context: Context, private val inputType: Int) : InputConfirmPopupView(context, 0) {

    override fun onCreate() {
        super.onCreate()
        editText.inputType = inputType
    }
}
