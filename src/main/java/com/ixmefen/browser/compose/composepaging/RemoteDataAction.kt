package com.ixmefen.browser.compose.composepaging

/**
 * Sealed interface representing actions that can be performed on remote data.
 *
 * @param T Generic type of the data held by the actions.
 */
sealed interface RemoteDataAction<out T> {

    /**
     * A data class representing a mutation action on a remote data object.
     *
     * @param transformer A lambda function that transforms the current value of the remote data object.
     * This function will be applied to the current value during the mutation process.
     * @param T Generic type of the data held by the action.
     */
    data class Mutate<T>(val transformer: (T) -> T) : RemoteDataAction<T>

    /**
     * Represents an object used to trigger a reload action on remote data.
     * */
    object Reload : RemoteDataAction<Nothing>
}
