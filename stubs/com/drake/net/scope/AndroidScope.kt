// Stand-in for drake Net (com.drake.net): a coroutine scope whose errors go to its catch block
// (or to NetConfig.errorHandler), with a finally block, ended by a lifecycle event.
package com.drake.net.scope

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.drake.net.NetConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch as launchCoroutine

open class AndroidScope(
    lifecycleOwner: LifecycleOwner? = null,
    lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
    val dispatcher: CoroutineDispatcher = Dispatchers.Main
) : CoroutineScope {
    private var catch: (AndroidScope.(Throwable) -> Unit)? = null
    private var finally: (AndroidScope.(Throwable?) -> Unit)? = null
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable -> catch_(throwable) }

    override val coroutineContext: CoroutineContext = dispatcher + exceptionHandler + SupervisorJob()

    init {
        // A lifecycle takes observers on the main thread only; a scope started elsewhere registers there.
        val observe = Runnable {
            lifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                if (event == lifeEvent) cancel()
            })
        }
        if (Looper.myLooper() == Looper.getMainLooper()) observe.run() else Handler(Looper.getMainLooper()).post(observe)
    }

    open fun launch(block: suspend CoroutineScope.() -> Unit): AndroidScope {
        launchCoroutine {
            start()
            block()
        }.invokeOnCompletion { finally_(it) }
        return this
    }

    protected open fun start() {}

    protected open fun catch_(e: Throwable) {
        catch?.invoke(this, e) ?: handleError(e)
    }

    protected open fun finally_(e: Throwable?) {
        finally?.invoke(this, e)
    }

    open fun handleError(e: Throwable) {
        NetConfig.errorHandler.onError(e)
    }

    fun catch(block: AndroidScope.(e: Throwable) -> Unit): AndroidScope = apply { catch = block }

    fun finally(block: AndroidScope.(e: Throwable?) -> Unit): AndroidScope = apply { finally = block }
}
