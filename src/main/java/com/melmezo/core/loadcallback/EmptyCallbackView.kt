package com.melmezo.core.loadcallback

import com.kingja.loadsir.callback.Callback
import com.melmezo.core.R

/**
 * LoadSir page shown over the registered view: empty_view_layout.
 */
class EmptyCallbackView : Callback() {
    override fun onCreateView(): Int = R.layout.empty_view_layout
}
