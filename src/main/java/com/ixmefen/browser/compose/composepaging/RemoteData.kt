package com.ixmefen.browser.compose.composepaging

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * [RemoteData] is a wrapper class that holds a [Result] of type [T] and allows
 * for mutation and reloading of the data.
 */
class RemoteData<T : Any> internal constructor(
    private val actionChannel: Channel<RemoteDataAction<T>>,
    val value: Result<T>?,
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

suspend fun <T : Any> Channel<RemoteDataAction<T>>.mutate(
    transformer: (T) -> T,
) = send(RemoteDataAction.Mutate(transformer))

suspend fun <T : Any> Channel<RemoteDataAction<T>>.reload() = send(RemoteDataAction.Reload)

fun <T : Any> remoteData(
    loader: suspend () -> Result<T>,
    onStart: ((Channel<RemoteDataAction<T>>) -> Unit)? = null,
    onClose: ((Channel<RemoteDataAction<T>>) -> Unit)? = null,
): Flow<RemoteData<T>> = remoteData(
    block = { emit(loader()) },
    onStart,
    onClose,
)

fun <T : Any> remoteDataFromFlow(
    loader: suspend () -> Result<Flow<T>>,
    onStart: ((Channel<RemoteDataAction<T>>) -> Unit)? = null,
    onClose: ((Channel<RemoteDataAction<T>>) -> Unit)? = null,
): Flow<RemoteData<T>> = remoteData(
    block = {
        loader().onSuccess {
            // After an upstream error is emitted the source flow is finished; no further values
            // arrive until Reload.
            it.catch {
                this@remoteData.emit(Result.failure(it)) // Intermediary error
            }.collect {
                emit(Result.success(it))
            }
        }.onFailure {
            emit(Result.failure(it)) // Initial error
        }
    },
    onStart,
    onClose,
)

fun <T : Any> Flow<T>.remoteDataFromFlow2(): Flow<RemoteData<T>> = remoteDataFromFlow2(this)

fun <T : Any> remoteDataFromFlow2(
    loader: Flow<T>,
    onStart: ((Channel<RemoteDataAction<T>>) -> Unit)? = null,
    onClose: ((Channel<RemoteDataAction<T>>) -> Unit)? = null,
): Flow<RemoteData<T>> = remoteData(
    block = {
        loader
            .onStart { this@remoteData.emit(null) } // Placeholder for initial loading
            .catch { this@remoteData.emit(Result.failure(it)) } // Intermediary error
            .collect { emit(Result.success(it)) }
    },
    onStart,
    onClose,
)

private fun <T : Any> remoteData(
    block: suspend RemoteDataScope<T>.() -> Unit,
    onStart: ((Channel<RemoteDataAction<T>>) -> Unit)? = null,
    onClose: ((Channel<RemoteDataAction<T>>) -> Unit)? = null,
): Flow<RemoteData<T>> = callbackFlow {
    // Restrict coroutine execution to single thread for thread safety
    val dispatcher = Dispatchers.IO.limitedParallelism(1)

    // Rendezvous channel: mutate and reload suspend until the collector takes the action.
    val actions = Channel<RemoteDataAction<T>>()
    var result: Result<T>? = null

    onStart?.invoke(actions)

    val dataScope = object : RemoteDataScope<T> {
        override suspend fun emit(trackedResult: Result<T>?) {
            result = trackedResult
            send(
                RemoteData(
                    actions,
                    trackedResult,
                ),
            )
        }
    }
    // Both coroutines share a one-thread dispatcher, so `result` and `job` are never touched
    // concurrently; Reload reassigns `job`, so it must stay a var.
    var job = launch(dispatcher) { dataScope.block() }

    launch(dispatcher) {
        actions
            .receiveAsFlow()
            .flowOn(dispatcher)
            .collect { action ->
                when (action) {
                    is RemoteDataAction.Mutate<T> -> {
                        // Mutate is dropped while nothing is loaded (before the first emit or just
                        // after Reload); on a failure the transformer is skipped.
                        val trackedResult = result ?: return@collect
                        trackedResult.onSuccess {
                            val updated = action.transformer(it)
                            dataScope.emit(Result.success(updated))
                        }
                    }

                    RemoteDataAction.Reload -> {
                        // Cancel first, so the old block stops at its next suspension point and
                        // cannot emit stale data after the null loading state.
                        job.cancel()
                        dataScope.emit(null)
                        job = launch(dispatcher) { dataScope.block() }
                    }
                }
            }
    }

    // Enter stalled state & keep actions channel alive
    awaitClose {
        // Runs when the collector cancels or the flow closes.
        onClose?.invoke(actions)
        actions.cancel()
    }
}
