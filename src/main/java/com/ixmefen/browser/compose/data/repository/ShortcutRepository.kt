/*
 * Keeps a counter in a state flow that addShortcut raises by one and onShortcutAdded exposes.
 * Collectors start from 0 and may miss values between updates.
 */
package com.ixmefen.browser.compose.data.repository

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@Singleton
class ShortcutRepository @Inject constructor() : ShortcutListRepository {

    private val shortcutChanged = MutableStateFlow(0)

    override fun onShortcutAdded(): Flow<Int> = shortcutChanged
    override suspend fun addShortcut() {
        // The increment is applied atomically, so concurrent calls each count.
        shortcutChanged.update { it + 1 }
    }
}
