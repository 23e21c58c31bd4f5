/*
 * Turns edits to a TextView into an RxJava stream of its whole current text. The text at
 * subscription is the initial value. Each subscriber gets its own TextWatcher that forwards every
 * change, and that watcher is also the subscriber's Disposable, so disposing detaches it from the
 * view.
 */
package com.melmezo.core.utils.rxbinding

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * The text of this view now and after every change. Subscribe on the main thread; disposing
 * removes the watcher.
 */
fun TextView.textChanges(): InitialValueObservable<CharSequence> = TextViewTextChangesObservable(this)

private class TextViewTextChangesObservable(private val view: TextView) : InitialValueObservable<CharSequence>() {

    override fun subscribeListener(observer: Observer<in CharSequence>) {
        val listener = Listener(view, observer)
        // The observer gets its Disposable before the watcher is attached, so no change can reach
        // an observer that does not yet hold it.
        observer.onSubscribe(listener)
        view.addTextChangedListener(listener)
    }

    override val initialValue: CharSequence
        get() = view.text

    private class Listener(
        private val view: TextView,
        private val observer: Observer<in CharSequence>
    ) : MainThreadDisposable(), TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // MainThreadDisposable removes the watcher later when it is disposed off the main
            // thread, and this check keeps changes made in between from being sent.
            if (!isDisposed) observer.onNext(s)
        }

        override fun afterTextChanged(s: Editable) {}

        override fun onDispose() {
            view.removeTextChangedListener(this)
        }
    }
}
