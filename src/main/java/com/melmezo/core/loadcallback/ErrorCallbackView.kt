package com.melmezo.core.loadcallback

import com.kingja.loadsir.callback.Callback
import com.melmezo.core.R

/**
 * LoadSir page shown over the registered view: load_failed_layout.
 */
class ErrorCallbackView : Callback() {
    override fun onCreateView(): Int = R.layout.load_failed_layout
}
