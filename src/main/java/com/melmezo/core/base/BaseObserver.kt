package com.melmezo.core.base

import com.melmezo.core.http.ApiException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer whose errors arrive as ApiException; the other callbacks do nothing unless overridden.
 */
abstract class BaseObserver<T : Any> : Observer<T> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
    }

    override fun onComplete() {
    }

    final override fun onError(e: Throwable) {
        onError(ApiException.handle(e))
    }

    abstract fun onError(e: ApiException)
}
