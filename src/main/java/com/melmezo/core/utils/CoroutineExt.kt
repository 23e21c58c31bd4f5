package com.melmezo.core.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.melmezo.core.listener.LoadView
import com.melmezo.core.utils.coroutine.Coroutine
import kotlinx.coroutines.CoroutineScope

/**
 * Runs block off the main thread in this scope; see Coroutine for the callbacks.
 */
fun <T> CoroutineScope.execute(
    loadView: LoadView? = null,
    block: suspend CoroutineScope.() -> T
): Coroutine<T> = Coroutine(this, loadView, block)

/**
 * Runs block off the main thread until the owner is destroyed; a loadView shows its loading
 * dialog meanwhile.
 */
fun <T> LifecycleOwner.execute(
    loadView: LoadView? = null,
    block: suspend CoroutineScope.() -> T
): Coroutine<T> = Coroutine(lifecycleScope, loadView, block)

/**
 * Like LifecycleOwner.execute with no loadView, for a block given in the first place.
 */
fun <T> LifecycleOwner.execute(block: suspend CoroutineScope.() -> T): Coroutine<T> =
    Coroutine(lifecycleScope, null, block)

/**
 * Runs block off the main thread until the ViewModel is cleared.
 */
fun <T> ViewModel.execute(
    loadView: LoadView? = null,
    block: suspend CoroutineScope.() -> T
): Coroutine<T> = Coroutine(viewModelScope, loadView, block)
