/*
 * Wraps a one-argument function as a LiveData Observer that passes each value to it; equality and
 * hash code follow the wrapped function, so wrappers of one function compare equal.
 */
package com.ixmefen.browser.view.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = function.hashCode()

    override fun onChanged(data: Any?) {
        function.invoke(data)
    }
}
