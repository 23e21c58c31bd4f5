// Stand-in for drake Net (com.drake.net): the scope of network work, with a hook for a cache
// preview finishing first.
package com.drake.net.scope

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

open class NetCoroutineScope(
    lifecycleOwner: LifecycleOwner? = null,
    lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
    dispatcher: CoroutineDispatcher = Dispatchers.Main
) : AndroidScope(lifecycleOwner, lifeEvent, dispatcher) {
    /** Whether a finished preview ends the loading shown by the scope. */
    var previewBreakLoading = true

    override fun launch(block: suspend CoroutineScope.() -> Unit): NetCoroutineScope {
        super.launch(block)
        return this
    }

    public override fun start() {}

    protected open fun previewFinish(succeed: Boolean) {}

    public override fun finally_(e: Throwable?) = super.finally_(e)
}
