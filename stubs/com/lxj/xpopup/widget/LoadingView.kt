// Stand-in for XPopup (com.lxj.xpopup): a spinning loading indicator.
package com.lxj.xpopup.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs) {
    init {
        isIndeterminate = true
    }
}
