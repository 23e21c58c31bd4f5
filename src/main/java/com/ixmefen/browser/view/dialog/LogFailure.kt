/*
 * Writes an empty debug log message when a failure is reported.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.utils.logD
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.logFailure(e: Throwable) {
    logD("")
}
