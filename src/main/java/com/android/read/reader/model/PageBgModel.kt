package com.android.read.reader.model

/**
 * A page background choice of the font panel: type 1 is a colour resource, type 2 a drawable.
 */
class PageBgModel(val type: Int, val resId: Int) {
    var checked: Boolean = false
}
