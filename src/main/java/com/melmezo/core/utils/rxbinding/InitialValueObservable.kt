/*
 * Adapts a listener-based source into an RxJava Observable whose subscribers get the current value
 * right after their listener is attached.
 */
package com.melmezo.core.utils.rxbinding

import io.reactivex.Observable
import io.reactivex.Observer

abstract class InitialValueObservable<T : Any> : Observable<T>() {

    protected abstract fun subscribeListener(observer: Observer<in T>)

    protected abstract val initialValue: T

    override fun subscribeActual(observer: Observer<in T>) {
        subscribeListener(observer)

        // Emit initial value.
        observer.onNext(initialValue)
    }

    fun skipInitialValue(): Observable<T> {
        return Skipped()
    }

    /**
     * Shares the outer subscribeListener but never emits initialValue, so only later listener
     * events arrive.
     */
    private inner class Skipped : Observable<T>() {
        override fun subscribeActual(observer: Observer<in T>) {
            subscribeListener(observer)
        }
    }
}
