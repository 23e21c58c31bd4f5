/*
 * Defines a navigation destination with no arguments that renders ShortCutAllLinksScreen2 in
 * FullScreenDialogDestinationStyle. Content gets the ShortcutAllLinksActivity from the destination
 * dependencies and takes the scope's navigator. It also builds a recipient for Boolean results
 * sent back from CreateShortCutScreen2Destination. It then passes all three to the screen.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import com.ixmefen.browser.compose.navigation.FullScreenDialogDestinationStyle
import com.ixmefen.browser.compose.ui.shortcut.ShortCutAllLinksScreen2
import com.ixmefen.browser.view.activity.ShortcutAllLinksActivity

object ShortCutAllLinksScreen2Destination : BaseRoute(), DirectionDestinationSpec {
  override val baseRoute: String = "short_cut_all_links_screen2"

  /**
   * With no arguments, the route is just the base route, with no path or query segments added.
   */
  override val route: String = baseRoute

  override val style: DestinationStyle = FullScreenDialogDestinationStyle

  /**
   * Because there are no arguments, the object itself serves as the Direction, so callers navigate
   * with ShortCutAllLinksScreen2Destination().
   */
  operator fun invoke(): Direction = this

  @Composable
  override fun DestinationScope<Unit>.Content() {
    // The host must register the activity as a dependency, because require fails when none is
    // found.
    val activity =
        buildDependencies().require<ShortcutAllLinksActivity>(false)
    val destinationsNavigator: DestinationsNavigator = destinationsNavigator
    // booleanNavType decodes the results, matching the Boolean type parameter.
    val systemBackManualResultRecipient: ResultRecipient<CreateShortCutScreen2Destination, Boolean> =
        resultRecipient<CreateShortCutScreen2Destination, Boolean>(booleanNavType)
    ShortCutAllLinksScreen2(
        activity = activity,
        navigator = destinationsNavigator,
        resultRecipient = systemBackManualResultRecipient,
    )
  }

  /**
   * Returns a fixed name rather than the default object identity.
   */
  override fun toString(): String = "ShortCutAllLinksScreen2Destination"
}
