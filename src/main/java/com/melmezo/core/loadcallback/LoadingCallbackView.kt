package com.melmezo.core.loadcallback

import com.kingja.loadsir.callback.Callback
import com.melmezo.core.R

/**
 * LoadSir page shown over the registered view: loading_view_layout.
 */
class LoadingCallbackView : Callback() {
    override fun onCreateView(): Int = R.layout.loading_view_layout
}
