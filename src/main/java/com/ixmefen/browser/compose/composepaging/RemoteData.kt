package com.ixmefen.browser.compose.composepaging

import kotlinx.coroutines.channels.Channel

/**
 * [RemoteData] is a wrapper class that holds a [Result] of type [T] and allows
 * for mutation and reloading of the data.
 */
class RemoteData<T> internal constructor(
    private val actionChannel: Channel<RemoteDataAction<T>>,
    val value: Result<T>,
) {
    /**
     * Mutates the data held by the [RemoteData] object using the provided transformer function.
     *
     * @param transformer A function that takes a value of type [T] and returns a transformed value of type [T].
     */
    suspend fun mutate(transformer: (T) -> T) {
        // Only hands the transformer to the action channel; [value] is a val, so this instance
        // keeps its old result.
        actionChannel.mutate(transformer)
    }

    /**
     * Reloads the remote data by sending a reload action through the action channel.
     */
    suspend fun reload() {
        actionChannel.reload()
    }
}
