package com.ixmefen.browser.compose.utils

import androidx.compose.foundation.clickable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

private const val DEBOUNCE_TIME = 500L

/**
 * Like clickable, but a click within 500 ms of the last handled one is ignored.
 */
fun Modifier.debouncedClickable(onClick: () -> Unit): Modifier = composed {
    val lastClick = remember { longArrayOf(0L) }
    clickable {
        val now = System.currentTimeMillis()
        if (now - lastClick[0] >= DEBOUNCE_TIME) {
            lastClick[0] = now
            onClick()
        }
    }
}
