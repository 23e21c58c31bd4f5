package com.melmezo.core.utils

import androidx.lifecycle.LifecycleOwner
import com.melmezo.core.http.ServerException
import com.uber.autodispose.ObservableSubscribeProxy
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Work on the io scheduler, results on the main thread, disposed when owner is destroyed.
 */
fun <T> Observable<T>.transform(owner: LifecycleOwner?): ObservableSubscribeProxy<T> =
    compose(RxUtils.rxSchedulerHelper<T>()).`as`(RxUtils.bindLifecycleOwner<T>(owner))

/**
 * Subscribes with the given callbacks; an error nobody handles is only printed.
 */
fun <T> Observable<T>.subscribeTo(
    onError: (Throwable) -> Unit = { it.printStackTrace() },
    onComplete: () -> Unit = {},
    onSubscribe: (Disposable) -> Unit = {},
    onNext: (T) -> Unit = {}
): Disposable = subscribe({ onNext(it) }, { onError(it) }, { onComplete() }, { onSubscribe(it) })

/**
 * Subscribes with the given callbacks; an error nobody handles is only printed.
 */
fun <T> ObservableSubscribeProxy<T>.subscribeTo(
    onError: (Throwable) -> Unit = { it.printStackTrace() },
    onComplete: () -> Unit = {},
    onSubscribe: (Disposable) -> Unit = {},
    onNext: (T) -> Unit = {}
): Disposable = subscribe({ onNext(it) }, { onError(it) }, { onComplete() }, { onSubscribe(it) })

/**
 * Request style: onStart when subscribed, onSuccess with every item, onComplete with the last
 * item once the stream completes, onError and onFail on a failure.
 */
fun <T> ObservableSubscribeProxy<T>.subscribeTo(
    onError: (Throwable) -> Unit = { it.printStackTrace() },
    onStart: () -> Unit,
    onFail: (Throwable) -> Unit = {},
    onComplete: (T) -> Unit = {},
    onSuccess: (T) -> Unit = {}
): Disposable {
    var last: T? = null
    var emitted = false
    return subscribe({
        last = it
        emitted = true
        onSuccess(it)
    }, {
        onError(it)
        onFail(it)
    }, {
        @Suppress("UNCHECKED_CAST")
        if (emitted) onComplete(last as T)
    }, { onStart() })
}

/**
 * start when subscribed, success with every item, error on a failure.
 */
fun <T> ObservableSubscribeProxy<T>.subscribeTo(
    start: () -> Unit,
    success: (T) -> Unit,
    error: (Throwable) -> Unit
): Disposable = subscribe({ success(it) }, { error(it) }, {}, { start() })

/**
 * success with every item; doSubscribe gets the subscription.
 */
fun <T> ObservableSubscribeProxy<T>.subscribeTo(
    success: (T) -> Unit,
    doSubscribe: (Disposable) -> Unit
): Disposable = subscribe({ success(it) }, { it.printStackTrace() }, {}, { doSubscribe(it) })

/**
 * success gets the subscription, next every item; a failure goes to serErrFailed when the server
 * answered with an error code, to failed otherwise.
 */
fun <T> ObservableSubscribeProxy<T>.subscribeTo(
    failed: (Throwable) -> Unit,
    success: (Disposable) -> Unit,
    serErrFailed: (ServerException) -> Unit,
    next: (T) -> Unit
): Disposable = subscribe({ next(it) }, {
    if (it is ServerException) serErrFailed(it) else failed(it)
}, {}, { success(it) })
