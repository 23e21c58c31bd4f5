// Stand-in for LoadSir (com.kingja.loadsir): a status page (loading, error, empty) that a
// LoadService shows in place of the registered content view.
package com.kingja.loadsir.callback

import android.content.Context
import android.view.LayoutInflater
import android.view.View

abstract class Callback {
    fun interface OnReloadListener {
        fun onReload(v: View)
    }

    private var rootView: View? = null

    /** The layout of this status page. */
    protected abstract fun onCreateView(): Int

    /** Called once the page's view is inflated. */
    protected open fun onViewCreate(context: Context, view: View) {}

    /** Returns true when the page handles a click itself; otherwise the reload listener runs. */
    protected open fun onReloadEvent(context: Context, view: View): Boolean = false

    /** The page's view, inflated on first use. */
    fun getView(context: Context): View = rootView ?: LayoutInflater.from(context)
        .inflate(onCreateView(), null).also { rootView = it; onViewCreate(context, it) }

    fun getRootView(): View? = rootView

    internal fun reload(context: Context, view: View): Boolean = onReloadEvent(context, view)

    internal fun copy(): Callback = javaClass.getDeclaredConstructor().newInstance()
}
