/*
 * Defines a full-screen dialog destination that takes one mandatory string argument, `lang`, and
 * shows `ChooseTranslateLanguageScreen` with it. Callers build a `Direction` through `invoke`,
 * which puts the serialized value into the route path. On arrival, `argsFrom` rebuilds the
 * arguments from a `Bundle` or a `SavedStateHandle`. `Content` then passes `lang` to the screen,
 * along with a navigator that returns a String result to the previous screen.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ixmefen.browser.compose.navigation.FullScreenDialogDestinationStyle
import com.ixmefen.browser.compose.ui.shortcut.ChooseTranslateLanguageScreen

public object ChooseTranslateLanguageScreenDestination : BaseRoute(),
    TypedDestinationSpec<ChooseTranslateLanguageScreenDestinationNavArgs> {
  /**
   * The `{lang}` placeholder must match the argument name declared in `arguments` and the key read
   * in both `argsFrom` methods.
   */
  override val route: String =
      "choose_translate_language_screen/{lang}"

  override val style: DestinationStyle = FullScreenDialogDestinationStyle

  override val baseRoute: String =
      "choose_translate_language_screen"

  override val arguments: List<NamedNavArgument> = listOf(
    navArgument("lang") {
      type = stringNavType
    }
  )

  override fun invoke(navArgs: ChooseTranslateLanguageScreenDestinationNavArgs): Direction =
      this(lang = navArgs.lang)

  /**
   * Appends the serialized value to `baseRoute` as one path segment, so a plain value such as en
   * yields choose_translate_language_screen/en.
   */
  public operator fun invoke(lang: String): Direction =
      Direction("$baseRoute/${stringNavType.serializeValue("lang", lang)}")

  @Composable
  override fun DestinationScope<ChooseTranslateLanguageScreenDestinationNavArgs>.Content() {
    // This destructuring takes the first component of the nav-args type, which must stay `lang`.
    val (lang) = navArgs
    ChooseTranslateLanguageScreen(
        lang = lang,
        resultNavigator = resultBackNavigator(stringNavType),
        navigator = destinationsNavigator,
    )
  }

  override fun argsFrom(bundle: Bundle?): ChooseTranslateLanguageScreenDestinationNavArgs {
    // A missing key throws instead of falling back to a default, because the route treats `lang`
    // as mandatory.
    val lang = (stringNavType.safeGet(bundle,"lang"))
        ?: throw RuntimeException("'lang' argument is mandatory, but was not present!")
    return ChooseTranslateLanguageScreenDestinationNavArgs(
        lang = lang,
    )
  }

  override fun argsFrom(savedStateHandle: SavedStateHandle):
      ChooseTranslateLanguageScreenDestinationNavArgs {
    val lang = (stringNavType.get(savedStateHandle,"lang"))
        ?: throw RuntimeException("'lang' argument is mandatory, but was not present!")
    return ChooseTranslateLanguageScreenDestinationNavArgs(
        lang = lang,
    )
  }

  override fun toString(): String = "ChooseTranslateLanguageScreenDestination"
}
