/*
 * Writes an empty debug log message from within a coroutine scope.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.utils.logD
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.logEvent(value: Any?) {
    logD("")
}
