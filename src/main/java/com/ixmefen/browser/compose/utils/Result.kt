package com.ixmefen.browser.compose.utils

/**
 * State of a load shown by a screen: still loading, loaded with data, or failed.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    data class Error(val exception: Throwable) : Result<Nothing>()

    object Loading : Result<Nothing>()

    companion object {
        fun <T> success(data: T): Result<T> = Success(data)

        fun failure(exception: Throwable = Exception()): Result<Nothing> = Error(exception)
    }
}

val <T> Result<T>.isSuccess: Boolean
    get() = this is Result.Success
