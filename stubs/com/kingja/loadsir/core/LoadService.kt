// Stand-in for LoadSir (com.kingja.loadsir): puts the target view into a frame and shows either
// the target (success) or one status page over it.
package com.kingja.loadsir.core

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kingja.loadsir.callback.Callback

class LoadService<T> internal constructor(
    private val target: View,
    prototypes: List<Callback>,
    defaultCallback: Class<out Callback>?,
    private val listener: Callback.OnReloadListener?
) {
    private val callbacks = prototypes.associate { it.javaClass to it.copy() }
    private val container: ViewGroup
    private var current: View? = null

    init {
        val parent = target.parent as? ViewGroup
        if (parent != null) {
            // The frame takes the target's place (index and layout params) in its parent.
            val index = parent.indexOfChild(target)
            val params = target.layoutParams
            parent.removeViewAt(index)
            container = FrameLayout(target.context)
            container.addView(target, FrameLayout.LayoutParams(-1, -1))
            parent.addView(container, index, params)
        } else {
            // A view that is not attached yet: the pages lie over its children.
            container = target as ViewGroup
        }
        defaultCallback?.let { showCallback(it) }
    }

    fun showSuccess() {
        current?.let { container.removeView(it) }
        current = null
        target.visibility = View.VISIBLE
    }

    fun showCallback(callback: Class<out Callback>) {
        val cb = callbacks[callback] ?: throw IllegalArgumentException(
            "The Callback (${callback.name}) is nonexistent.")
        val view = cb.getView(target.context)
        if (current === view) return
        current?.let { container.removeView(it) }
        (view.parent as? ViewGroup)?.removeView(view)
        view.setOnClickListener { v ->
            if (!cb.reload(v.context, v)) listener?.onReload(v)
        }
        container.addView(view, FrameLayout.LayoutParams(-1, -1))
        if (container !== target) target.visibility = View.INVISIBLE
        current = view
    }
}
