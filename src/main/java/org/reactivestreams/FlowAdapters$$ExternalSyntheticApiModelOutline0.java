/*
 * Static helpers that wrap an IOException as unchecked, build a StringJoiner from a delimiter, or
 * return a StampedLock's read or write Lock view; the two no-argument methods have empty bodies.
 */
package org.reactivestreams;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.StringJoiner;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.StampedLock;

public final /* synthetic */ class FlowAdapters$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ UncheckedIOException m(IOException iOException) {
        return new UncheckedIOException(iOException);
    }

    public static /* synthetic */ StringJoiner m(CharSequence charSequence) {
        return new StringJoiner(charSequence);
    }

    /**
     * The Lock view acts on the same StampedLock state, and it does not support newCondition.
     */
    public static /* synthetic */ Lock m(StampedLock stampedLock) {
        return stampedLock.asReadLock();
    }

    public static /* synthetic */ void m() {
    }

    public static /* synthetic */ Lock m$1(StampedLock stampedLock) {
        return stampedLock.asWriteLock();
    }

    public static /* synthetic */ void m$1() {
    }
}
