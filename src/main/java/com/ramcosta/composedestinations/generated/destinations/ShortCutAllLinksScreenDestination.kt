/*
 * Describes a full-screen dialog destination whose route carries six optional string query
 * arguments (id, url, title, desc, keyRules and linkRules), each of which defaults to an empty
 * string. Its argument type is AddShortCutManualDialogNavArgs. The invoke overloads build a
 * Direction from those six fields, and the argsFrom methods rebuild the same object from a Bundle
 * or a SavedStateHandle. The arguments list supplies the empty-string defaults that let the route
 * resolve when query parameters are left out. Content shows ShortCutAllLinksScreen and passes it
 * only the destinations navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.ixmefen.browser.compose.navigation.FullScreenDialogDestinationStyle
import com.ixmefen.browser.compose.ui.shortcut.AddShortCutManualDialogNavArgs
import com.ixmefen.browser.compose.ui.shortcut.ShortCutAllLinksScreen

public object ShortCutAllLinksScreenDestination : BaseRoute(),
    TypedDestinationSpec<AddShortCutManualDialogNavArgs> {
    override val baseRoute: String = "short_cut_all_links_screen"

    /**
     * Unlike path segments, query parameters may be absent from a navigated route; the defaults
     * declared in arguments then stand in for them.
     */
    override val route: String = baseRoute +
      "?id={id}&url={url}&title={title}&desc={desc}&keyRules={keyRules}&linkRules={linkRules}"

    override val style: DestinationStyle = FullScreenDialogDestinationStyle.Default

    /**
     * Forwards the six fields, in route order, to the value overload.
     */
    override operator fun invoke(navArgs: AddShortCutManualDialogNavArgs): Direction
        = invoke(navArgs.id, navArgs.url, navArgs.title, navArgs.desc, navArgs.keyRules,
        navArgs.linkRules)

    /**
     * Every parameter defaults to an empty string, mirroring the defaultValue of its nav argument,
     * so invoke() with no values still yields a Direction that names every key.
     */
    public operator fun invoke(
        id: String = "",
        url: String = "",
        title: String = "",
        desc: String = "",
        keyRules: String = "",
        linkRules: String = "",
    ): Direction = Direction(
        baseRoute + "?id=${stringNavType.serializeValue("id", id)}&url=${stringNavType.serializeValue("url", url)}"
        + "&title=${stringNavType.serializeValue("title", title)}&desc=${stringNavType.serializeValue("desc", desc)}"
        + "&keyRules=${stringNavType.serializeValue("keyRules", keyRules)}&linkRules=${stringNavType.serializeValue("linkRules", linkRules)}",
    )

    /**
     * Each argument is a non-null string with an empty default; removing a default would make that
     * key effectively required.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("id") {
                type = stringNavType
                defaultValue = ""
            },
            navArgument("url") {
                type = stringNavType
                defaultValue = ""
            },
            navArgument("title") {
                type = stringNavType
                defaultValue = ""
            },
            navArgument("desc") {
                type = stringNavType
                defaultValue = ""
            },
            navArgument("keyRules") {
                type = stringNavType
                defaultValue = ""
            },
            navArgument("linkRules") {
                type = stringNavType
                defaultValue = ""
            }
        )

    @Composable
    override fun DestinationScope<AddShortCutManualDialogNavArgs>.Content() {
        ShortCutAllLinksScreen(
            navigator = destinationsNavigator
        )
    }

    /**
     * A null from safeGet, for example for a Bundle lacking the key, is rejected with an
     * exception. The message notes that these keys have defaults yet do not accept null.
     */
    override fun argsFrom(bundle: Bundle?): AddShortCutManualDialogNavArgs {
        val navArgs = mutableMapOf<String, Any?>()
            navArgs["id"] = stringNavType.safeGet(bundle, "id")
                    ?: throw RuntimeException("'id' argument is not mandatory and not nullable but was not present!")

            navArgs["url"] = stringNavType.safeGet(bundle, "url")
                    ?: throw RuntimeException("'url' argument is not mandatory and not nullable but was not present!")

            navArgs["title"] = stringNavType.safeGet(bundle, "title")
                    ?: throw RuntimeException("'title' argument is not mandatory and not nullable but was not present!")

            navArgs["desc"] = stringNavType.safeGet(bundle, "desc")
                    ?: throw RuntimeException("'desc' argument is not mandatory and not nullable but was not present!")

            navArgs["keyRules"] = stringNavType.safeGet(bundle, "keyRules")
                    ?: throw RuntimeException("'keyRules' argument is not mandatory and not nullable but was not present!")

            navArgs["linkRules"] = stringNavType.safeGet(bundle, "linkRules")
                    ?: throw RuntimeException("'linkRules' argument is not mandatory and not nullable but was not present!")


        // The casts rely on the checks above: by this point every entry is a non-null String.
        return AddShortCutManualDialogNavArgs(
            id = navArgs["id"] as String,
            url = navArgs["url"] as String,
            title = navArgs["title"] as String,
            desc = navArgs["desc"] as String,
            keyRules = navArgs["keyRules"] as String,
            linkRules = navArgs["linkRules"] as String,
        )
    }

    /**
     * Mirrors the Bundle overload key for key, reading through stringNavType.get from the
     * SavedStateHandle. It throws on the first missing key in the order id, url, title, desc,
     * keyRules, linkRules.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): AddShortCutManualDialogNavArgs {
        val navArgs = mutableMapOf<String, Any?>()
            navArgs["id"] = stringNavType.get(savedStateHandle, "id")
                ?: throw RuntimeException("'id' argument is not mandatory and not nullable but was not present!")

            navArgs["url"] = stringNavType.get(savedStateHandle, "url")
                ?: throw RuntimeException("'url' argument is not mandatory and not nullable but was not present!")

            navArgs["title"] = stringNavType.get(savedStateHandle, "title")
                ?: throw RuntimeException("'title' argument is not mandatory and not nullable but was not present!")

            navArgs["desc"] = stringNavType.get(savedStateHandle, "desc")
                ?: throw RuntimeException("'desc' argument is not mandatory and not nullable but was not present!")

            navArgs["keyRules"] = stringNavType.get(savedStateHandle, "keyRules")
                ?: throw RuntimeException("'keyRules' argument is not mandatory and not nullable but was not present!")

            navArgs["linkRules"] = stringNavType.get(savedStateHandle, "linkRules")
                ?: throw RuntimeException("'linkRules' argument is not mandatory and not nullable but was not present!")


        return AddShortCutManualDialogNavArgs(
            id = navArgs["id"] as String,
            url = navArgs["url"] as String,
            title = navArgs["title"] as String,
            desc = navArgs["desc"] as String,
            keyRules = navArgs["keyRules"] as String,
            linkRules = navArgs["linkRules"] as String,
        )
    }

    override fun toString(): String = "ShortCutAllLinksScreenDestination"
}
