package com.ixmefen.browser.compose.composepaging

/**
 * Receiver of the block that loads a [RemoteData]: only the remoteData functions use it.
 */
internal interface RemoteDataScope<T> {
    /**
     * Emit value for the given [RemoteData]
     */
    suspend fun emit(value: Result<T>?)
}
