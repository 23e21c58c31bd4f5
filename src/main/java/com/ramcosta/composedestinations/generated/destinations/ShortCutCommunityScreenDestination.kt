/*
 * Defines a navigation destination with no arguments that renders ShortCutCommunityScreen in
 * FullScreenDialogDestinationStyle. Content creates a recipient for String results returned by
 * ShortcutDetailScreenDestination. It hands this recipient to the screen together with the scope's
 * navigator, so the screen can react to the string the detail destination sends back.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import com.ixmefen.browser.compose.navigation.FullScreenDialogDestinationStyle
import com.ixmefen.browser.compose.ui.shortcut.ShortCutCommunityScreen

object ShortCutCommunityScreenDestination : BaseRoute(), DirectionDestinationSpec {
  override val baseRoute: String = "short_cut_community_screen"

  /**
   * No arguments are appended, so the route equals the base route.
   */
  override val route: String = baseRoute

  override val style: DestinationStyle = FullScreenDialogDestinationStyle

  /**
   * The object doubles as its own Direction, because it needs no arguments.
   */
  operator fun invoke(): Direction = this

  @Composable
  override fun DestinationScope<Unit>.Content() {
    // stringNavType decodes the results, and it must agree with the String type parameter.
    val systemBackManualResultRecipient: ResultRecipient<ShortcutDetailScreenDestination, String> =
        resultRecipient<ShortcutDetailScreenDestination, String>(stringNavType)
    ShortCutCommunityScreen(
        resultRecipient = systemBackManualResultRecipient,
        navigator = destinationsNavigator,
    )
  }

  /**
   * Returns a fixed name for logging and debugging output.
   */
  override fun toString(): String = "ShortCutCommunityScreenDestination"
}
