package com.android.read.reader.controller

import android.widget.RelativeLayout

/**
 * A panel of the reader's controls, shown in ReadController's container one at a time.
 */
interface IReadController {
    /**
     * Puts the panel's view into the container; runs before every show.
     */
    fun initView(container: RelativeLayout)

    fun isShowing(): Boolean

    fun show(afterShowAction: (() -> Unit)?)

    fun hide(afterHideAction: (() -> Unit)?)

    fun destroy()
}
