/*
 * Contract for adding shortcuts and observing additions as a stream of integers.
 */
package com.ixmefen.browser.compose.data.repository

import kotlinx.coroutines.flow.Flow

interface ShortcutListRepository {
    fun onShortcutAdded(): Flow<Int>
    suspend fun addShortcut()

}
