/*
 * Data-binding adapter, needing both webRootUrl and webTitle, that sets a WebIconView icon; a
 * String URL gets "/favicon.ico" appended, and other values pass through unchanged.
 */
package com.ixmefen.browser.utils

import androidx.databinding.BindingAdapter
import com.ixmefen.browser.view.widget.WebIconView
import kotlin.jvm.JvmStatic

object MineViewComponent {

    @JvmStatic
    @BindingAdapter(value = ["webRootUrl", "webTitle"], requireAll = true)
    fun WebIconView.setWebViewIcon(url: Any?, name: String?) {
        if (url is String) {
            setIcon(url + "/favicon.ico", name)
        } else setIcon(url, name)

    }
}
