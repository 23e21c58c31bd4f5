// Stand-in for EasyFloat (com.lzf.easyfloat): floating windows by tag; dismiss removes the view
// shown under that tag.
package com.lzf.easyfloat

import android.view.View
import android.view.ViewGroup

object EasyFloat {
    private val floats = HashMap<String, View>()

    @JvmStatic
    fun dismiss(tag: String? = null) {
        floats.remove(tag)?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }
}
