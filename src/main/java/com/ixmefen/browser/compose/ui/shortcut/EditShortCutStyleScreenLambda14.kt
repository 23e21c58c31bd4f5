/*
 * Holds every argument for EditShortCutStyleScreenContent and, when invoked with a composer and
 * change flags, calls it with the stored values plus those two.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.Composer
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator

class EditShortCutStyleScreenLambda14(
    val first: String,
    val second: String,
    val third: String,
    val fourth: String,
    val intA: Int,
    val intB: Int,
    val resultNavigator: ResultBackNavigator,
    val viewModel: EditShortcutStyleViewModel,
    val navigator: DestinationsNavigator,
    val intC: Int,
    val intD: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // The casts throw ClassCastException if composer is not a Composer or changed is not an
        // Int.
        return EditShortCutStyleScreenContent(first, second, third, fourth, intA, intB, resultNavigator, viewModel, navigator,intC,intD,composer as Composer,changed as Int)
    }
}
