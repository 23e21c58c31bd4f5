/*
 * Describes a dialog destination reached by a route with three required path segments: an id
 * string, an autoTranslate boolean and a lang string. The invoke overloads turn these values into
 * a Direction whose path follows the route template. The arguments list declares a matching nav
 * type for each key, and the two argsFrom methods read the same three keys back from a Bundle or a
 * SavedStateHandle. Content hands the arguments to the screen, together with a recipient for
 * String results from ChooseTranslateLanguageScreenDestination and a navigator that sends a
 * Boolean result back to whoever opened this dialog.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.DestinationScopeWithNoDependencies
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ixmefen.browser.compose.ui.shortcut.SettingAutoTranslateScreen

public object SettingAutoTranslateScreenDestination : BaseRoute(),
    TypedDestinationSpec<SettingAutoTranslateScreenDestinationNavArgs> {
    override val baseRoute: String = "setting_auto_translate_screen"

    /**
     * All three placeholders are path segments, so none of them can be left out; a Direction
     * missing one of them would not match this route.
     */
    override val route: String = "$baseRoute/{id}/{autoTranslate}/{lang}"

    override val style: DestinationStyle = DestinationStyle.Dialog.Default

    /**
     * Delegates to the value overload below, keeping the order id, autoTranslate, lang that the
     * route template expects.
     */
    override operator fun invoke(navArgs: SettingAutoTranslateScreenDestinationNavArgs): Direction
        = invoke(navArgs.id, navArgs.autoTranslate, navArgs.lang)

    public operator fun invoke(
        id: String,
        autoTranslate: Boolean,
        lang: String,
    ): Direction = Direction(
        baseRoute + "/${stringNavType.serializeValue("id", id)}" +
        "/${booleanNavType.serializeValue(autoTranslate)}" +
        "/${stringNavType.serializeValue("lang", lang)}",
    )

    /**
     * No argument sets a default value, which is why both argsFrom methods treat every key as
     * mandatory.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("id") {
                type = stringNavType
            },
            navArgument("autoTranslate") {
                type = booleanNavType
            },
            navArgument("lang") {
                type = stringNavType
            }
        )

    @Composable
    override fun DestinationScope<SettingAutoTranslateScreenDestinationNavArgs>.Content() {

        val destinationsNavigator = this.destinationsNavigator
        val navArgs = this.navArgs
        // The unchecked cast to the no-dependencies scope gives access to the result helpers
        // below; it throws ClassCastException if the scope is of any other kind.
        val dependencies = this as DestinationScopeWithNoDependencies<SettingAutoTranslateScreenDestinationNavArgs>
        // Receives String results sent back from ChooseTranslateLanguageScreenDestination, decoded
        // with stringNavType.
        val resultRecipientRecipient =
            dependencies.resultRecipient<ChooseTranslateLanguageScreenDestination, String>(stringNavType)
        // Lets the screen return a Boolean to the destination that opened this dialog, encoded
        // with booleanNavType.
        val resultBackNavigatorResultBackNavigator =
            dependencies.resultBackNavigator<Boolean>(booleanNavType)
        com.ixmefen.browser.compose.ui.shortcut.SettingAutoTranslateScreen(
            id = navArgs.id,
		autoTranslate = navArgs.autoTranslate,
		lang = navArgs.lang,
            resultRecipient = resultRecipientRecipient,
		resultNavigator = resultBackNavigatorResultBackNavigator,
		navigator = destinationsNavigator,
        )
    }

    /**
     * Each key is read with the same nav type used to serialize it. A missing key yields null and
     * the elvis operator throws, so the casts in the return statement never see null.
     */
    override fun argsFrom(bundle: Bundle?): SettingAutoTranslateScreenDestinationNavArgs {
        val navArgs = mutableMapOf<String, Any?>()
            navArgs["id"] = stringNavType.safeGet(bundle, "id")
                    ?: throw RuntimeException("'id' argument is mandatory, but was not present!")

            navArgs["autoTranslate"] = booleanNavType.safeGet(bundle, "autoTranslate")
                    ?: throw RuntimeException("'autoTranslate' argument is mandatory, but was not present!")

            navArgs["lang"] = stringNavType.safeGet(bundle, "lang")
                    ?: throw RuntimeException("'lang' argument is mandatory, but was not present!")


        return SettingAutoTranslateScreenDestinationNavArgs(
            id = navArgs["id"] as String,
            autoTranslate = navArgs["autoTranslate"] as Boolean,
            lang = navArgs["lang"] as String,
        )
    }

    /**
     * Applies the same checks as the Bundle overload, reading from the SavedStateHandle instead,
     * and throws on the first missing key in the order id, autoTranslate, lang.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): SettingAutoTranslateScreenDestinationNavArgs {
        val navArgs = mutableMapOf<String, Any?>()
            navArgs["id"] = stringNavType.get(savedStateHandle, "id")
                ?: throw RuntimeException("'id' argument is mandatory, but was not present!")

            navArgs["autoTranslate"] = booleanNavType.get(savedStateHandle, "autoTranslate")
                ?: throw RuntimeException("'autoTranslate' argument is mandatory, but was not present!")

            navArgs["lang"] = stringNavType.get(savedStateHandle, "lang")
                ?: throw RuntimeException("'lang' argument is mandatory, but was not present!")


        return SettingAutoTranslateScreenDestinationNavArgs(
            id = navArgs["id"] as String,
            autoTranslate = navArgs["autoTranslate"] as Boolean,
            lang = navArgs["lang"] as String,
        )
    }

    override fun toString(): String = "SettingAutoTranslateScreenDestination"
}
