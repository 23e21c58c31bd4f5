/*
 * Packages fourteen captured arguments as a (Composer, Int) -> Unit so the same call can be
 * replayed. invoke forwards them unchanged to shortCutScreenLambda24, followed by the Composer and
 * changed value it receives.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class ShortCutScreenLambda24(
    val `$text`: String,
    val `$number`: String,
    val `$isSecret`: String,
    val `$animNum`: Int,
    val `$needAnimScroll`: Boolean,
    val `$columns`: Int,
    val `$skipRead`: Int,
    val `$title_result`: Int,
    val `$title`: String,
    val `$listen_result`: Function1<*, *>?,
    val `$modifier`: Modifier,
    val `$changedFlags`: Int,
    val `$changedFlags1`: Int,
    val `$defaultFlags`: Int,

    ) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The argument order must match shortCutScreenLambda24's parameters, because neighbouring
        // values often share a type such as String or Int.
        shortCutScreenLambda24(`$text`,`$number`,`$isSecret`,`$animNum`,`$needAnimScroll`,
              `$columns`,`$skipRead`,`$title_result`,`$title`,`$listen_result`,
              `$modifier`,`$changedFlags`,`$changedFlags1`,`$defaultFlags`, composer, changed)
    }
}
