package com.ixmefen.browser.compose.composepaging

/**
 * Private at top level, so only this file can use it.
 */
private interface RemoteDataScope<T> {
    /**
     * Emit value for the given [RemoteData]
     */
    suspend fun emit(value: Result<T>)
}
