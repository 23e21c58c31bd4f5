/*
 * Wraps a function as a LiveData Observer whose identity is the wrapped function.
 */
package com.ixmefen.browser.view.dialog

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * 章节数据 Observer
 *
 * 将 Observer.onChanged(T) 转发到给定函数。
 */
internal class ChapterObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Wrappers around the same function compare equal, and hashCode below matches this.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) = function(value)
}
