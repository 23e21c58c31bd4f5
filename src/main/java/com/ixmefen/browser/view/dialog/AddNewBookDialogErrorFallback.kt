/*
 * Maps any throwable to an Observable emitting a single File made from empty path parts, so the
 * error itself is discarded.
 */
package com.ixmefen.browser.view.dialog

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import java.io.File

private class AddNewBookDialogErrorFallback : Function<Throwable, ObservableSource<out File>> {
    override fun apply(throwable: Throwable): ObservableSource<out File> {
        return Observable.just(File("", ""))
    }
}
