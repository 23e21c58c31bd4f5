/*
 * Adapts a Kotlin function to a lifecycle Observer and forwards each changed value to it. The hash
 * comes from the wrapped function, which keeps it consistent with equality based on that function.
 */
package com.ixmefen.browser.view.activity

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter(private val function: (t: Any?) -> Unit) : Observer<Any?> , FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * 两个适配器包装同一个函数时视为相等
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter
                && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
