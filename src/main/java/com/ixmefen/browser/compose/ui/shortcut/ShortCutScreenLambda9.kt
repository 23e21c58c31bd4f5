/*
 * Stores fourteen values and exposes them as a (Composer, Int) -> Unit. Its invoke passes them to
 * shortCutScreenLambda9, followed by the incoming Composer and changed flags.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class ShortCutScreenLambda9(
    val `$number`: String,
    val `$isSecret`: String,
    val `$title`: String,
    val `$playNum`: Int,
    val `$needAnimScroll`: Boolean,
    val `$color`: Int,
    val `$columns`: Int,
    val `$skipRead`: Int,
    val `$name`: String,
    val `$listen_result`: Function1<*, *>?,
    val `$modifier`: Modifier,
    val `$changedFlags`: Int,
    val `$changedFlags1`: Int,
    val `$defaultFlags`: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing is recomputed per call, so every invocation receives the values fixed at
        // construction, in the order shortCutScreenLambda9 declares them.
        shortCutScreenLambda9(`$number`,`$isSecret`,`$title`,`$playNum`,`$needAnimScroll`,`$color`,
              `$columns`,`$skipRead`,`$name`,`$listen_result`,
              `$modifier`,`$changedFlags`,`$changedFlags1`,`$defaultFlags`, composer, changed)
    }
}
