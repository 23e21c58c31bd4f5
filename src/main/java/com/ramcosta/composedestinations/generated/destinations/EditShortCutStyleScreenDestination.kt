/*
 * Declares the navigation destination for the shortcut style editor, which takes six path
 * arguments and can send a String result back. invoke serializes id, color, name, desc, listen and
 * style into path segments in route order. argsFrom rebuilds
 * EditShortCutStyleScreenDestinationNavArgs from a Bundle or a SavedStateHandle, and Content
 * unpacks those arguments into EditShortCutStyleScreen. The six keys and their string or int types
 * must stay identical across arguments, route, invoke and both argsFrom overloads.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ixmefen.browser.compose.navigation.FullScreenDialogDestinationStyle
import com.ixmefen.browser.compose.ui.shortcut.EditShortCutStyleScreen

/**
 * com.ixmefen.browser.compose.ui.shortcut.EditShortCutStyleScreen
 */
public object EditShortCutStyleScreenDestination : BaseRoute(),
    TypedDestinationSpec<EditShortCutStyleScreenDestinationNavArgs> {
    /**
     * Uses the same dialog presentation as CreateShortCutScreenDestination.
     */
    override val style: DestinationStyle = FullScreenDialogDestinationStyle.Default

    /**
     * listen and style travel as Int and the other four as String; changing a type here needs the
     * same change in invoke and argsFrom.
     */
    override val arguments: List<NamedNavArgument>
        get() {
            return listOf(
                navArgument("id") { type = stringNavType },
                navArgument("color") { type = stringNavType },
                navArgument("name") { type = stringNavType },
                navArgument("desc") { type = stringNavType },
                navArgument("listen") { type = intNavType },
                navArgument("style") { type = intNavType }
            )
        }

    override val baseRoute: String = "edit_short_cut_style_screen"

    /**
     * The path argument named style is an Int and is unrelated to this object's DestinationStyle
     * property of the same name.
     */
    override val route: String = "edit_short_cut_style_screen/{id}/{color}/{name}/{desc}/{listen}/{style}"

    @Composable
    override fun DestinationScope<EditShortCutStyleScreenDestinationNavArgs>.Content() {
        // Destructuring is positional, so these locals get the right values only if the nav-args
        // class declares its properties in this order. Inside this block the local style also
        // shadows the object's DestinationStyle property.
        val (id, color, name, desc, listen, style) = navArgs
        // resultBackNavigator(stringNavType) lets the editor send a String result back to the
        // destination that opened it.
        EditShortCutStyleScreen(
            id = id,
            color = color,
            name = name,
            desc = desc,
            listen = listen,
            style = style,
            resultNavigator = resultBackNavigator(stringNavType),
            navigator = destinationsNavigator
        )
    }
    /**
     * Throws a RuntimeException for the first absent key, checked in the order id, color, name,
     * desc, listen, style; none has a default.
     */
    override fun argsFrom(bundle: Bundle?): EditShortCutStyleScreenDestinationNavArgs {
        return EditShortCutStyleScreenDestinationNavArgs(
            id = stringNavType.safeGet(bundle, "id")
                ?: throw RuntimeException("'id' argument is mandatory, but was not present!"),
            color = stringNavType.safeGet(bundle, "color")
                ?: throw RuntimeException("'color' argument is mandatory, but was not present!"),
            name = stringNavType.safeGet(bundle, "name")
                ?: throw RuntimeException("'name' argument is mandatory, but was not present!"),
            desc = stringNavType.safeGet(bundle, "desc")
                ?: throw RuntimeException("'desc' argument is mandatory, but was not present!"),
            listen = intNavType.safeGet(bundle, "listen")
                ?: throw RuntimeException("'listen' argument is mandatory, but was not present!"),
            style = intNavType.safeGet(bundle, "style")
                ?: throw RuntimeException("'style' argument is mandatory, but was not present!")
        )
    }

    /**
     * Mirrors the Bundle overload through a SavedStateHandle, with identical keys and error
     * messages.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle):
            EditShortCutStyleScreenDestinationNavArgs {
        return EditShortCutStyleScreenDestinationNavArgs(
            id = stringNavType.get(savedStateHandle, "id")
                ?: throw RuntimeException("'id' argument is mandatory, but was not present!"),
            color = stringNavType.get(savedStateHandle, "color")
                ?: throw RuntimeException("'color' argument is mandatory, but was not present!"),
            name = stringNavType.get(savedStateHandle, "name")
                ?: throw RuntimeException("'name' argument is mandatory, but was not present!"),
            desc = stringNavType.get(savedStateHandle, "desc")
                ?: throw RuntimeException("'desc' argument is mandatory, but was not present!"),
            listen = intNavType.get(savedStateHandle, "listen")
                ?: throw RuntimeException("'listen' argument is mandatory, but was not present!"),
            style = intNavType.get(savedStateHandle, "style")
                ?: throw RuntimeException("'style' argument is mandatory, but was not present!")
        )
    }

    /**
     * Produces, for example,
     * edit_short_cut_style_screen/<id>/<color>/<name>/<desc>/<listen>/<style>. String segments are
     * serialized with their key name and int segments without one. The append order must match the
     * placeholder order in route.
     */
    public operator fun invoke(
        id: String,
        color: String,
        name: String,
        desc: String,
        listen: Int,
        style: Int
    ): Direction = Direction(
        baseRoute +
            "/" + stringNavType.serializeValue("id", id) +
            "/" + stringNavType.serializeValue("color", color) +
            "/" + stringNavType.serializeValue("name", name) +
            "/" + stringNavType.serializeValue("desc", desc) +
            "/" + intNavType.serializeValue(listen) +
            "/" + intNavType.serializeValue(style)
    )

    /**
     * Delegates field by field, so the typed and positional entry points yield the same Direction.
     */
    override operator fun invoke(navArgs: EditShortCutStyleScreenDestinationNavArgs) =
        invoke(
            id = navArgs.id,
            color = navArgs.color,
            name = navArgs.name,
            desc = navArgs.desc,
            listen = navArgs.listen,
            style = navArgs.style
    )

    override fun toString(): String {
        return "EditShortCutStyleScreenDestination"
    }
}
