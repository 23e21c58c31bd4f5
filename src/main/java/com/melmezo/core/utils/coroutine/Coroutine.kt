package com.melmezo.core.utils.coroutine

import com.melmezo.core.listener.LoadView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One task started in scope: block runs on the IO dispatcher, the callbacks on the main thread.
 * The task is dispatched, so callbacks chained right after creation are in place before it runs.
 * With a loadView, its loading dialog shows while the task runs.
 */
class Coroutine<T>(
    scope: CoroutineScope,
    private val loadView: LoadView? = null,
    block: suspend CoroutineScope.() -> T
) {
    private var start: (suspend CoroutineScope.() -> Unit)? = null
    private var success: (suspend CoroutineScope.(T) -> Unit)? = null
    private var error: (suspend CoroutineScope.(Throwable) -> Unit)? = null
    private var finally: (suspend CoroutineScope.() -> Unit)? = null

    private val job: Job = scope.launch(Dispatchers.Main) {
        try {
            loadView?.showLoadingView()
            start?.invoke(this)
            val value = withContext(Dispatchers.IO) { block() }
            success?.invoke(this, value)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace()
            error?.invoke(this, e)
        } finally {
            loadView?.hideLoadingView()
            finally?.invoke(this)
        }
    }

    fun onStart(block: suspend CoroutineScope.() -> Unit): Coroutine<T> {
        start = block
        return this
    }

    fun onSuccess(block: suspend CoroutineScope.(T) -> Unit): Coroutine<T> {
        success = block
        return this
    }

    fun onError(block: suspend CoroutineScope.(Throwable) -> Unit): Coroutine<T> {
        error = block
        return this
    }

    fun onFinally(block: suspend CoroutineScope.() -> Unit): Coroutine<T> {
        finally = block
        return this
    }

    fun cancel() {
        job.cancel()
    }
}
