/*
 * Wraps a one-argument Kotlin function as a LiveData Observer that hands each new value to it,
 * with equality and hashing based on the wrapped function.
 */
package com.ixmefen.browser.view.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class MainActivityObserver(private val function: Function1<Any?, Unit>) :  androidx.lifecycle.Observer<Any?>, FunctionAdapter {
    override fun onChanged(p0: Any?) {
        function(p0)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Any Observer that is also a FunctionAdapter with an equal delegate counts as equal, not only
     * instances of this class.
     */
    override fun equals(other: Any?): Boolean {

        return (other is Observer<*>) && other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
