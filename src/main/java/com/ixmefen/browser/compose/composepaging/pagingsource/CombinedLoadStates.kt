/*
 * Holds one refresh and one append load state as an immutable pair, with hashing and text output
 * built from those two states only.
 */
package com.ixmefen.browser.compose.composepaging.pagingsource

/**
 * Value equality over both states.
 */
class CombinedLoadStates internal constructor(
    val refresh: ComposePagingSource.LoadState,
    val append: ComposePagingSource.LoadState,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CombinedLoadStates

        if (refresh != other.refresh) return false
        if (append != other.append) return false

        return true
    }

    /**
     * Folds the two hashes with the multiplier 31, so pairs that compare equal always hash alike.
     */
    override fun hashCode(): Int {
        var result = refresh.hashCode()
        result = 31 * result + append.hashCode()
        return result
    }

    override fun toString(): String {
        return "CombinedLoadStates(refresh=$refresh, append=$append)"
    }
}
