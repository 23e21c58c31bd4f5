/*
 * Defines the contract for a Compose page loader: a subclass turns a page number into either a
 * page of items with a more-pages flag, or an error. Progress is tracked per load kind in an
 * immutable LoadStates pair that starts idle and is replaced through modifyState.
 */
package com.ixmefen.browser.compose.composepaging.pagingsource

import androidx.compose.runtime.Stable

@Stable
abstract class ComposePagingSource<Value> {
    /**
     * Result is sealed, so callers must handle both the Page and the Error branch.
     */
    abstract suspend fun load(params: Params): Result<Value>

    enum class LoadType {
        REFRESH,
        APPEND
    }

    @Stable
    data class Params(val page: Int)

    @Stable
    sealed class Result<out Value> {
        data class Page<Value>(
            val data: List<Value>,
            val hasNextPage: Boolean
        ) : Result<Value>()

        data class Error<Value>(val throwable: Throwable) : Result<Value>()
    }

    @Stable
    data class LoadStates(
        val refresh: LoadState,
        val append: LoadState,
    ) {
        internal companion object {
            val IDLE = LoadStates(
                LoadState.NotLoading.Incomplete,
                LoadState.NotLoading.Incomplete,
            )
        }
        /**
         * Returns a copy with only one slot replaced; APPEND with Loading keeps refresh unchanged.
         */
        internal fun modifyState(loadType: LoadType, newState: LoadState): LoadStates {
            return when (loadType) {
                LoadType.APPEND -> copy(append = newState)
                LoadType.REFRESH -> copy(refresh = newState)
            }
        }
    }

    @Stable
    sealed class LoadState private constructor() {
        @Stable
        class NotLoading : LoadState() {
            override fun toString(): String {
                return "NotLoading"
            }

            companion object {
                /**
                 * NotLoading keeps reference equality, so these two instances differ only by
                 * identity and never compare equal.
                 */
                internal val Complete = NotLoading()
                internal val Incomplete = NotLoading()
            }
        }

        class Error(val error: Throwable) : LoadState() {
            override fun equals(other: Any?): Boolean {
                // Two errors are equal when their throwables are equal.
                return other is Error && error == other.error
            }

            override fun hashCode(): Int {
                return error.hashCode()
            }

            override fun toString(): String {
                return "Error(error=$error)"
            }
        }

        @Stable
        object Loading : LoadState() {
            override fun toString(): String {
                return "Loading"
            }

            override fun equals(other: Any?): Boolean {
                return other is Loading
            }
        }
    }
}
