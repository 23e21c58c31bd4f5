/*
 * Defines the navigation destination with no arguments for ShortCutRoute and keeps the default
 * style, since style is not overridden. Content gathers the scope's navigator and three result
 * recipients. The first takes String results from EditShortCutStyleScreenDestination, and the
 * other two take Boolean results from ShortcutAdvancedEditScreenDestination and
 * SettingAutoTranslateScreenDestination. Each recipient goes to its own named parameter, so
 * ShortCutRoute can handle each child screen's result separately.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultRecipient
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import com.ixmefen.browser.compose.ui.shortcut.ShortCutRoute

object ShortCutRouteDestination : BaseRoute(), DirectionDestinationSpec {
  override val baseRoute: String = "short_cut_route"

  /**
   * No arguments are appended, so the route equals the base route.
   */
  override val route: String = baseRoute

  /**
   * The object itself is the Direction, so ShortCutRouteDestination() navigates here.
   */
  operator fun invoke(): Direction = this

  @Composable
  override fun DestinationScope<Unit>.Content() {
    val destinationsNavigator: DestinationsNavigator = destinationsNavigator
    // There is one recipient per child screen, each keyed by its destination class and result
    // type.
    val systemBackManualResultRecipient: ResultRecipient<EditShortCutStyleScreenDestination, String> =
        resultRecipient<EditShortCutStyleScreenDestination, String>(stringNavType)
    // booleanNavType decodes these results, matching the Boolean returned for the advanced edit
    // destination.
    val systemBackManualResultRecipient2: ResultRecipient<ShortcutAdvancedEditScreenDestination, Boolean> =
        resultRecipient<ShortcutAdvancedEditScreenDestination, Boolean>(booleanNavType)
    // This recipient is passed as translateRecipient and receives Boolean results from the
    // auto-translate settings destination.
    val systemBackManualResultRecipient3: ResultRecipient<SettingAutoTranslateScreenDestination, Boolean> =
        resultRecipient<SettingAutoTranslateScreenDestination, Boolean>(booleanNavType)
    ShortCutRoute(
        navigator = destinationsNavigator,
        resultRecipient = systemBackManualResultRecipient,
        editAdvancedRecipient = systemBackManualResultRecipient2,
        translateRecipient = systemBackManualResultRecipient3,
    )
  }

  /**
   * Returns a fixed, readable name for this destination.
   */
  override fun toString(): String = "ShortCutRouteDestination"
}
