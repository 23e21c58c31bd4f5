/*
 * Declares the root navigation graph: its own route, the destination it starts at, the fading
 * transitions used by default and the fifteen destinations it holds. A navigation host given this
 * graph opens defaultStartDirection first and navigates among the destinations listed.
 */
package com.ramcosta.composedestinations.generated.navgraphs

import com.ramcosta.composedestinations.animations.NavHostAnimatedDestinationStyle
import com.ramcosta.composedestinations.annotation.internal.InternalDestinationsApi
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.generated.destinations.AddShortCutManualDialogDestination
import com.ramcosta.composedestinations.generated.destinations.BookCategoryDetailScreenDestination
import com.ramcosta.composedestinations.generated.destinations.BooksScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ChooseHistoryWebScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ChooseTranslateLanguageScreenDestination
import com.ramcosta.composedestinations.generated.destinations.CreateShortCutScreenDestination
import com.ramcosta.composedestinations.generated.destinations.EditShortCutStyleScreenDestination
import com.ramcosta.composedestinations.generated.destinations.SettingAutoTranslateScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ShortCutAllLinksScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ShortCutCommunityScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ShortCutRouteDestination
import com.ramcosta.composedestinations.generated.destinations.ShortcutAdvancedEditScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ShortcutDetailScreen2Destination
import com.ramcosta.composedestinations.generated.destinations.ShortcutDetailScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ShortcutLoadingScreenDestination
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionNavHostGraphSpec
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.spec.TypedRoute
import com.ramcosta.composedestinations.spec.defaultStartDirection

/**
 *
 * RootGraph
 *
 */
public object RootNavGraph : BaseRoute(), DirectionNavHostGraphSpec {
  /**
   * This is the route of the graph itself, distinct from the baseRoute of each destination shown
   * here.
   */
  override val route: String = "root"

  /**
   * Typed by Unit, so the start destination takes no navigation arguments, and it also appears in
   * destinations below.
   */
  override val startRoute: TypedRoute<Unit> = ShortCutRouteDestination

  /**
   * Kotlin initializes properties in declaration order, so startRoute is already set when this is
   * computed. The helper is marked internal, which is why the opt-in is needed.
   */
  @OptIn(InternalDestinationsApi::class)
  override val defaultStartDirection: Direction = defaultStartDirection()

  /**
   * Fade animations used when moving between destinations of this graph, unless a destination sets
   * its own.
   */
  override val defaultTransitions: NavHostAnimatedDestinationStyle =
      DefaultFadingTransitions

  /**
   * A getter, so each read builds a new list, and a destination left out of it is not part of this
   * graph even though its object exists.
   */
  override val destinations: List<TypedDestinationSpec<*>>
    get() = listOf(
      AddShortCutManualDialogDestination,
      BookCategoryDetailScreenDestination,
      BooksScreenDestination,
      ChooseHistoryWebScreenDestination,
      ChooseTranslateLanguageScreenDestination,
      CreateShortCutScreenDestination,
      EditShortCutStyleScreenDestination,
      SettingAutoTranslateScreenDestination,
      ShortCutAllLinksScreenDestination,
      ShortCutCommunityScreenDestination,
      ShortCutRouteDestination,
      ShortcutAdvancedEditScreenDestination,
      ShortcutDetailScreen2Destination,
      ShortcutDetailScreenDestination,
      ShortcutLoadingScreenDestination
    )

  /**
   * Fixed name rather than the default identity text.
   */
  public override fun toString(): String = "RootNavGraph"
}
