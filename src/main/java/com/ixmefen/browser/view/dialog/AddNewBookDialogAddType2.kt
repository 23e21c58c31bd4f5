/*
 * Function of two arguments that always yields the fixed layout value, whatever it receives.
 */
package com.ixmefen.browser.view.dialog

import kotlin.jvm.internal.Lambda

private class AddNewBookDialogAddType2(private val layout: Int) :
    Lambda<Int>(2), Function2<Any, Int, Int> {
    override fun invoke(o: Any, i: Int): Int {
        return layout
    }
}
