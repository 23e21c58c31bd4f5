/*
 * Declares the "activity" navigation graph for Compose Destinations. It contains two screen
 * destinations, opens on the all-links screen, and uses fading transitions between them by
 * default.
 */
package com.ramcosta.composedestinations.generated.navgraphs

import com.ramcosta.composedestinations.animations.NavHostAnimatedDestinationStyle
import com.ramcosta.composedestinations.animations.defaults.DefaultFadingTransitions
import com.ramcosta.composedestinations.annotation.internal.InternalDestinationsApi
import com.ramcosta.composedestinations.generated.destinations.CreateShortCutScreen2Destination
import com.ramcosta.composedestinations.generated.destinations.ShortCutAllLinksScreen2Destination
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionNavHostGraphSpec
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ramcosta.composedestinations.spec.TypedRoute
import com.ramcosta.composedestinations.spec.defaultStartDirection

/**
 *
 * ActivityGraph
 *
 */
public object ActivityNavGraph : BaseRoute(), DirectionNavHostGraphSpec {
  override val route: String = "activity"

  /**
   * The graph opens on this destination when it is navigated to without an explicit target.
   */
  override val startRoute: TypedRoute<Unit> = ShortCutAllLinksScreen2Destination

  /**
   * Derived by the library helper from startRoute; this requires opting in to its internal API.
   */
  @OptIn(InternalDestinationsApi::class)
  override val defaultStartDirection: Direction = defaultStartDirection()

  override val defaultTransitions: NavHostAnimatedDestinationStyle =
      DefaultFadingTransitions

  /**
   * A getter, so a new list is built on each access.
   */
  override val destinations: List<TypedDestinationSpec<*>>
    get() = listOf(
      CreateShortCutScreen2Destination,
      ShortCutAllLinksScreen2Destination
    )

  /**
   * Returns the object's name instead of the default class-and-hash string.
   */
  public override fun toString(): String = "ActivityNavGraph"
}
