/*
 * Adapts a Kotlin function to a lifecycle Observer: onChanged passes each value, null included,
 * straight to the wrapped function.
 */
package com.ixmefen.browser.view.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class HomeFragmentObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    /**
     * Hashes the wrapped function, matching equals, so two wrappers of one function give the same
     * hash.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
